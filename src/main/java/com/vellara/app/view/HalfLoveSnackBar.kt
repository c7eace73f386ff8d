/*
 * Shows a snack bar for a HalfLoveProto.RushInfo, where type 1 uses the rush layout with a looping
 * animation and countdown and type 2 uses the common layout with reject and agree buttons.
 * bindData fills the view and shows it only when the rush has a positive roomId. Each button goes
 * through toHandlerCall, which sends an action code to HalfLoveProtocol on the main thread, then
 * dismisses or enters the room depending on the result. The fields job and countDownTime hold the
 * countdown state, which bindData, countDown, isThrowShow and dismiss all share, and dismiss
 * zeroes the count and cancels the job. Before the view is removed, the old data's rush is sent
 * with action 8.
 */
package com.vellara.app.view

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.app.notify.INotifyData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.ext.gone
import com.vellara.app.utils.ext.visible
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.vellara.skin.R as SkinR
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import proto.model.HalfLoveProto

class HalfLoveSnackBar(context: Context) : MiYaBaseSnackBar<HalfLoveProto.RushInfo>(context) {
    private var job: Job? = null
    override fun getLayout(): Int {
        return R.layout.item_snack_bar_halflove_rush
    }

    /**
     * Seconds left in the countdown. dismiss sets it to 0, so isThrowShow stops returning the type
     * 1 data after that.
     */
    private var countDownTime = 0L

    /**
     * For a type 1 rush that is still counting down while the user session has a non-empty token,
     * this returns rootData with remainTime overwritten by the current count. Otherwise it defers
     * to the base class.
     */
    override fun isThrowShow(): INotifyData<HalfLoveProto.RushInfo>? {
        getData()?.let {
            if (1 == it.type && countDownTime > 0 && ServiceCenter.get(IUserService::class.java).userSession.token.isNotEmpty()) {
                rootData?.notifyData?.remainTime = countDownTime
                return rootData
            }
        }
        return super.isThrowShow()
    }

    /**
     * If data is null, the current data's type is used instead. Type 1 gives 100, type 2 gives
     * 101, and any other type gets the base weight.
     */
    override fun snackBarWeight(data: HalfLoveProto.RushInfo?): Int {
        val j = data?.type ?: getData()?.type
        return when (j) {
            1 -> {
                100
            }
            2 -> {
                101
            }
            else -> super.snackBarWeight(data)
        }
    }

    override fun bindData(root: View?) {
        try {
            EventBus.register(this)
            root?.let {
                when (getData()?.type) {
                    1 -> {
                        Report.reportHalfLoveSnackBarShowEvent()
                        //首先开启动画
                        LottieUtils.playAnimation(it.findViewById<CommonLottieAnimationView>(R.id.snack_lottie_view),
                                "half_love_snack_bar/data.json", -1)
                        it.findViewById<ConstraintLayout>(R.id.snack_root_view)?.setBackgroundResource(SkinR.drawable.half_love_snack_bg_pink)
                        it.findViewById<ConstraintLayout>(R.id.snack_common_layout)?.gone()
                        it.findViewById<ConstraintLayout>(R.id.snack_rush_layout)?.visible()
                        it.findViewById<TextView>(R.id.snack_title_tv)?.text = "期望：${getTitleText(getData()?.expectTags)}"
                        // A remainTime of 0 or less hides the time label and starts no countdown.
                        if ((getData()?.remainTime ?: 0) > 0) {
                            it.findViewById<TextView>(R.id.snack_time_tv)?.visible()
                            // The old job is cancelled first. Two live countdowns would both
                            // decrement countDownTime and make it fall by two per second.
                            job?.cancel()
                            job = GlobalScope.launch(Dispatchers.Main) {
                                countDownTime = getData()?.remainTime ?: 0
                                countDown(it.findViewById(R.id.snack_time_tv))
                            }
                        } else it.findViewById<TextView>(R.id.snack_time_tv)?.gone()

                        // Ignore sends action 3, the animation sends 1, reject sends 2 and agree
                        // sends 1. All of them use rushId 0 when there is no data.
                        it.findViewById<TextView>(R.id.snack_ignore_tv)?.setOnClickListener {
                            toHandlerCall(getData()?.rushId ?: 0, 3)
                        }
                        it.findViewById<CommonLottieAnimationView>(R.id.snack_lottie_view)?.setOnClickListener {
                            toHandlerCall(getData()?.rushId ?: 0, 1)
                        }
                    }
                    2 -> {
                        Report.reportHalfLoveSnackBarShowEvent(false)
                        it.findViewById<ConstraintLayout>(R.id.snack_root_view)?.setBackgroundResource(SkinR.drawable.half_love_snack_bg_purple)

                        it.findViewById<ConstraintLayout>(R.id.snack_common_layout)?.visible()
                        it.findViewById<ConstraintLayout>(R.id.snack_rush_layout)?.gone()
                        it.findViewById<TextView>(R.id.snack_reject_tv)?.setOnClickListener {
                            toHandlerCall(getData()?.rushId ?: 0, 2)
                        }

                        it.findViewById<TextView>(R.id.snack_agree_tv)?.setOnClickListener {
                            toHandlerCall(getData()?.rushId ?: 0, 1)
                        }
                    }
                }
                // With min 10 and max 20 this gives "10~20", and with min and max both 10 it gives
                // "10". A maxPrice of 0 or less shows minPrice alone.
                var str = ""
                if ((getData()?.maxPrice ?: 0) > 0) {
                    str = if (getData()?.minPrice ?: 0 == getData()?.maxPrice ?: 0) {
                        (getData()?.maxPrice ?: 0).toString()
                    } else {
                        "${getData()?.minPrice}~${getData()?.maxPrice}"
                    }
                } else {
                    str = getData()?.minPrice.toString()
                }
                it.findViewById<TextView>(R.id.snack_price_tv)?.text = str

                // Uses the girl icon only when the user exists and sex is 2. A missing user or any
                // other sex gets the boy icon.
                val bookResId = if (getData()?.let { data ->
                            data.user?.let { user ->
                                data.user?.sex == 2
                            } ?: false
                        } == true) SkinR.drawable.half_love_user_icon_girl else SkinR.drawable.half_love_user_icon_boy
                it.findViewById<ImageView>(R.id.kingIv)?.setImageResource(bookResId)

                // The bar is shown only for a positive roomId, and otherwise its view is removed.
                // The pattern waits 1000 ms, vibrates for 1000 ms and does not repeat, because of
                // the -1.
                if ((getData()?.roomId ?: 0) > 0) {
                    show()
                    val vib = BaseApp.getApplication().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    val pattern = longArrayOf(1000, 1000)
                    vib?.vibrate(pattern, -1)
                } else removeSnackBarView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while binding removes the view, so a half-filled bar is never left on
            // screen.
            removeSnackBarView()
        }
    }

    private fun toHandlerCall(rushId: Long, type: Int) {
        // Action 8 comes from onRemoveBefore, so it reports against the old data's rush and not
        // the current one.
        val rush = if (8 == type) getOldData()?.get() as HalfLoveProto.RushInfo? else getData()
        GlobalScope.launch(Dispatchers.Main) {
            val handlerRes = HalfLoveProtocol.INSTANCE.handlerCall(rushId, type, null)
            // The last argument is true when the rush type is 1 or unknown.
            Report.reportHalfLoveSnackBarEvent(type, rush?.remainTime ?: 0, handlerRes.code, rush?.type ?: 1 == 1)
            if (handlerRes.isSuccess) {
                when (type) {
                    2 -> {
                        dismiss()
                    }
                    1 -> {
                        dismiss()
                        // The room id is read from the current data after the call returns, not
                        // from rush.
                        getData()?.let {
                            ServiceCenter.get(RoomEnterService::class.java).enterRoom(it.roomId, true, null, 106, null)
                        }
                    }
                    3 -> {
                        dismiss()
                    }
                }
            } else {
                // On failure, action 1 dismisses only for the listed codes. Action 8 dismisses
                // only when the current rushId matches the one handled, or when there is no
                // current data. Every other action always dismisses.
                if (1 == type) {
                    when (handlerRes.code) {
                        51004, 51005, 51006 -> dismiss()
                        51009, 52022 -> dismiss()
                        else -> {

                        }
                    }
                } else if (8 != type || (getData()?.rushId ?: rushId) == rushId) dismiss()
                Toast2.show(handlerRes.msg)
            }
        }
    }

    /**
     * Joins the tags with "、", so ["a","b","c"] becomes "a、b、c". A null or empty array gives "".
     */
    private fun getTitleText(array: Array<String>?): String {
        var str = ""
        array?.forEachIndexed { index, s ->
            str += "${s}${if (index != array.size - 1) "、" else ""}"
        }
        return str
    }

    override fun onItemClick(root: View?) {

    }

    /**
     * Shows the count (capped above 99), decrements it, waits a second and recurses. With a start
     * of 3 it shows 3, 2 and 1, then dismisses once the count reaches 0.
     */
    suspend fun countDown(textV: TextView) {
        if (countDownTime > 99)
            textV.text = "剩余99+s"
        else if (countDownTime <= 0)
            textV.text = "即将结束"
        else textV.text = "剩余${countDownTime}s"
        countDownTime--
        delay(1000)
        if (countDownTime > 0) countDown(textV)
        else dismiss()
    }

    /**
     * Cancels the countdown so it cannot keep updating the view or call dismiss after finishing.
     */
    override fun onFinish() {
        job?.cancel()
        super.onFinish()
    }

    /**
     * Runs only when a view is given and the old data's rushId is positive.
     */
    override fun onRemoveBefore(view: View?) {
        view?.let {
            if ((getOldData()?.get() as HalfLoveProto.RushInfo?)?.rushId ?: 0 > 0)
                toHandlerCall((getOldData()?.get() as HalfLoveProto.RushInfo?)?.rushId ?: 0, 8)
        }
    }

    /**
     * Resets the count and stops the countdown after the base dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTime = 0L
        job?.cancel()
    }
}

/*
 * Shows a first-recharge offer dialog. Its price, coin count, background image and deadline come
 * from a FirstRechargePurchase protobuf cached in preferences under "FirstRechargePurchase".
 * onUpdate wires the views, loads the background and registers the dialog on the event bus.
 * showDialog parses the same bytes again, copies coins, amount and discount into fields, and
 * starts a one-second countdown toward a three-day window measured from the offer's startTime. The
 * charge button opens PayTypeDialog, whose selection reaches startPay; a successful PayEvent in
 * onPayResult closes the dialog, and dismiss unregisters from the bus and stops the timer.
 */
package com.vellara.app.gift.ui

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.pay.IPaySvr
import com.garradex.miya.pay.event.PayEvent
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.gift.IGiftEvent
import com.garradex.miya.service.user.IUserService
import com.lansabex.utils.lottie.LottieUtils
import com.kerry.timer.CountDownTimer
import com.vellara.app.gift.R
import com.vellara.app.glide.GlideImageView
import com.dalvenix.core.util.TimeUtil
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.SC
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.UpdateProtocol

class UserFirstPayDialog(val mActivity: Activity) : ShowDialog(mActivity) {

    var timeTv: TextView? = null
        private set
    /**
     * Created only in showDialog while the offer window is still open; cancelled and nulled in
     * dismiss so a closed dialog stops ticking.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * coins, amount and discount stay 0 until showDialog finds an unexpired offer, which keeps the
     * charge button inert otherwise.
     */
    var coins = 0L
        private set
    var amount = 0L
        private set
    var discount = 0L
        private set

    override fun getLayoutResId(): Int = R.layout.dialog_first_recharge

    override fun onUpdate(helper: DialogHelper?) {
        // Paired with the unregister in dismiss; onPayResult receives PayEvent only while the
        // dialog is registered.
        EventBus.register(this)
        helper?.findViewById<ImageView>(R.id.bgn_close)?.setOnClickListener { dismiss() }
        LottieUtils.playAnimation(helper?.findViewById<CommonLottieAnimationView>(R.id.boxAnimation) as LottieAnimationView, "first_recharge_box/data.json", -1)
        timeTv = helper?.findViewById(R.id.tv_time)
        val btn = helper?.findViewById<CommonLottieAnimationView>(R.id.btn_charge)
        LottieUtils.playAnimation(btn as LottieAnimationView, "first_recharge_button/data.json", -1)
        btn.setOnClickListener {
            // Any zero field means showDialog found no usable offer, because it was expired or
            // failed to parse, so the tap does nothing.
            if (coins == 0L || amount == 0L || discount == 0L) return@setOnClickListener
            // amount is narrowed to Int for the pay-type chooser, and the chosen id is handed to
            // startPay.
            PayTypeDialog(mActivity, amount.toInt()).setOnPayTypeSelected {
                startPay(it)
            }.show()
        }
        val firstRechargeBytes = PreferenceHelper.getInstance(BaseApp.getContext()).getBytes("FirstRechargePurchase")
        val bgImg = helper?.findViewById<GlideImageView>(R.id.bg_img)
        // A parse failure is only logged, leaving the background image unloaded.
        try {
            val v = MessageNano.mergeFrom(UpdateProtocol.FirstRechargePurchase(), firstRechargeBytes)
            bgImg!!.with(context).load(PathData.getPicPath(v.bgPath, 0)) //背景图
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPay(checkId: Int) {
        val userId = (SC.get(IUserService::class.java) as IUserService).userSession.masterProfile.id.toString()
        // An id matching neither radio button starts no payment; both branches send the same
        // userId, discount as Int and coins.
        when (checkId) {
            R.id.rbAliPay -> (SC.get(IPaySvr::class.java) as IPaySvr).payCtrl.aliPay(120, userId, discount.toInt(), coins)
            R.id.rbWxPay -> (SC.get(IPaySvr::class.java) as IPaySvr).payCtrl.wechatPay(120, userId, discount.toInt(), coins)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayEvent) {
        if (event.isSuccess) {
            dismiss()
        } else {
            Toast2.show(event.errorMsg)
        }
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.unregister(this)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun showDialog() {
        super.showDialog()
        val firstRechargeBytes = PreferenceHelper.getInstance(context).getBytes("FirstRechargePurchase")
        try {
            val v = MessageNano.mergeFrom(UpdateProtocol.FirstRechargePurchase(), firstRechargeBytes)
            // 3*24*60*60*1000 is 259,200,000 ms, three days; an offer started one day ago leaves
            // 172,800,000 ms. A zero or negative result means the offer expired, so no field is
            // set and no timer starts.
            val duration = (3 * 24 * 60 * 60 * 1000) - (ServerClock.currentTimeMillis() - v.startTime)
            if (duration > 0) {
                coins = v.coins
                amount = v.amount
                discount = v.discount
                countDownTimer = object : CountDownTimer(duration, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val timeStr = TimeUtil.formatCountdown(millisUntilFinished)
                        // The label is updated through launch on Dispatchers.Main rather than
                        // written directly inside the timer callback.
                        this@UserFirstPayDialog.launch(Dispatchers.Main) {
                            timeTv?.text = timeStr
                        }
                    }

                    override fun onFinish() {
                        // On expiry a GiftConfigEvent(true, "") is posted before the dialog closes
                        // itself on the main dispatcher.
                        EventBus.post(IGiftEvent.GiftConfigEvent(true, ""))
                        this@UserFirstPayDialog.launch(Dispatchers.Main) {
                            dismiss()
                        }
                    }
                }
                countDownTimer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Drives the on-screen panel for the current stage of a mate session, using the config and mate
 * detail supplied by the presenter. initStateInfo is called from setView once the step list has
 * its adapter. It highlights the current stage, runs a per-second countdown to a server-time
 * deadline, and shows the next-step and add-time buttons only when presenter.canExpand() is true.
 * At stage 4 the expand area is revealed when the mate detail has playerBlue. The shared
 * MateService.isFirstFormFriend flag makes the friend dialog appear once until a click on the
 * expand area sets the flag again.
 */
package com.vellara.app.mate.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellara.api.mate.service.MateDialogProvider
import com.vellara.app.hall.ColorDividerDecoration
import com.vellara.app.mate.R
import com.vellara.app.mate.service.MateService
import com.vellara.app.mate.view.adapter.StepAdapter
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ext.gone
import com.vellara.app.utils.ext.invisible
import com.vellara.app.utils.ext.visible
import com.vellara.app.widgets.dialog.anim.DialogAnimator
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import proto.nano.MakeFriendExt

class MateStateOperateView : MvpBaseView<MateStateOperateContract, MateStateOperatePresenter>, MateStateOperateContract {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createPresenter(): MateStateOperatePresenter = MateStateOperatePresenter()

    override fun getContentViewId(): Int = R.layout.mate_state_operation_view

    override fun setView() {
        val rvStep: RecyclerView = findViewById(R.id.rvStep)
        rvStep.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvStep.adapter = stepAdapter
        // The color has alpha 00, so the decoration draws nothing visible and only adds 7 dp of
        // spacing between step items.
        val divider = ColorDividerDecoration(context, 0, ScreenUtils.dp2px(7f), Color.parseColor("#00FFFFFF"))
        divider.setEdgeSpace(ScreenUtils.dp2px(7f))
        divider.setIncludeEdge(false)
        rvStep.addItemDecoration(divider)

        // Runs after the adapter is attached so that stepAdapter.setCurrent affects the list being
        // shown.
        initStateInfo()
    }

    override fun setListener() {
        val btnNextStep: TextView = findViewById(R.id.btnNextStep)
        btnNextStep.setOnClickListener {
            presenter.nextStep()
        }

        val btnAddTime: TextView = findViewById(R.id.btnAddTime)
        btnAddTime.setOnClickListener {
            presenter.addTime()
        }

        val ivHelp: ImageView = findViewById(R.id.ivHelp)
        ivHelp.setOnClickListener {
            val dialog = MateRegulationDialog(context)
            dialog.showAnim(createScaleAnimator())
            dialog.show()
        }

        // Setting isFirstFormFriend to true first means each click reopens the dialog, even after
        // the automatic showing has cleared the flag; without playerBlue the click does nothing.
        findViewById<LinearLayout>(R.id.llExpand).setOnClickListener {
            launch {
                val detail = presenter.getMateDetail()
                if (detail?.info?.playerBlue != null) {
                    val mateService = ServiceCenter.get(MateService::class.java)
                    mateService.isFirstFormFriend = true
                    checkToShowFriendDialog2(detail)
                }
            }
        }
    }

    /**
     * Anchors the dialog at the screen position of llExpand, then clears the flag so the stage-4
     * refresh does not show it again. It hides llExpand with INVISIBLE, which keeps its layout
     * space; showExpand can reveal it again.
     */
    private fun checkToShowFriendDialog2(mateDetail: MakeFriendExt.MatePlayerDetail?) {
        Log2.info(TAG, "checkToShowFriendDialog()")
        if (mateDetail?.info?.playerBlue != null && ServiceCenter.get(MateService::class.java).isFirstFormFriend) {
            // getLocationOnScreen fills index 0 with x and index 1 with y of the view's top-left
            // corner.
            val location = IntArray(2)
            findViewById<LinearLayout>(R.id.llExpand).getLocationOnScreen(location)
            val x = location[0].toFloat()
            val y = location[1].toFloat()
            Log2.info(TAG, "showMateDialog()")
            ServiceCenter.get(MateDialogProvider::class.java).showMateDialog(context, mateDetail.info, x, y)
            val mateService = ServiceCenter.get(MateService::class.java)
            mateService.isFirstFormFriend = false
            findViewById<LinearLayout>(R.id.llExpand).visibility = View.INVISIBLE
        } else {
            Log2.info(TAG, "mateDetail?.info?.playerBlue == null? -> ${mateDetail?.info?.playerBlue == null},isFirstFormFriend? -> ${ServiceCenter.get(MateService::class.java).isFirstFormFriend}")
        }
    }

    private fun createScaleAnimator(): DialogAnimator {
        return ScaleBounceAnimation()
    }

    /**
     * Cancelling first keeps a single tick chain running, so repeated refreshes do not speed up
     * the countdown.
     */
    private fun restartCountdown() {
        cancelTick()
        updateLeftTime()
    }

    private fun cancelTick() {
        tickJob?.cancel()
    }

    /**
     * Reassigned on every tick, so cancelling it stops the newest pending step of the chain.
     */
    private var tickJob: Job? = null

    // End of the current stage in seconds of server time.
    private var leftTimeSeconds: Long = 0

    // Shows the remaining time and refreshes it every second until it runs out.
    private fun updateLeftTime() {
        val now = ServerClock.currentTimeMillis()
        // The deadline is absolute, so each tick recomputes from the clock instead of
        // decrementing; if the deadline is now/1000 + 125, this gives 125, which is shown as
        // "02:05".
        val leftSeconds = leftTimeSeconds - now / 1000
        if (leftSeconds <= 0) {
            findViewById<TextView>(R.id.tvLeftTime).text = "00:00"
            return
        }

        findViewById<TextView>(R.id.tvLeftTime).text = formatLeftTime(leftSeconds)

        // Each tick schedules the next one and stops once leftSeconds reaches zero or below.
        tickJob = launch {
            delay(1_000)
            updateLeftTime()
        }
    }

    private fun formatLeftTime(leftSeconds: Long): String {
        return if (leftSeconds <= 0) {
            "00:00"
        } else {
            // Minutes are not capped at 59, so 3725 seconds is shown as "62:05".
            val min = leftSeconds / 60
            val sec = leftSeconds % 60
            String.format("%02d:%02d", min, sec)
        }
    }

    override fun initStateInfo() {
        Log2.info(TAG, "initStateInfo()")
        val conf = presenter.getConf()
        if (conf != null) {
            // The stage is 1-based, while the adapter receives the 0-based index step - 1.
            step = conf.stage
            leftTimeSeconds = conf.leftTime
            val plusMinutes = conf.addMinutes
            stepAdapter.setCurrent(step - 1)

            // This branch is stage 4. The 200 ms delay comes before the mate detail is fetched,
            // and the dialog check runs whichever visibility is chosen.
            if (step - 1 == 3) {
                launch {
                    delay(200)
                    Log2.info(TAG, "getMateInfo()")
                    val mateDetail = presenter.getMateDetail()
                    if (mateDetail?.info?.playerBlue != null && presenter.canExpand()) {
                        findViewById<LinearLayout>(R.id.llExpand).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.llExpand).visibility = View.INVISIBLE
                    }

                    checkToShowFriendDialog2(mateDetail)
                }
            } else {
                findViewById<LinearLayout>(R.id.llExpand).visibility = View.GONE
            }

            // A leftTime of 0 means there is no deadline, so the whole countdown row is removed
            // rather than showing "00:00".
            if (leftTimeSeconds == 0L) {
                tickJob?.cancel()
                findViewById<LinearLayout>(R.id.llLeftTime).gone()
            } else {
                restartCountdown()
                findViewById<LinearLayout>(R.id.llLeftTime).visible()
            }

            if (presenter.canExpand()) {
                findViewById<TextView>(R.id.btnNextStep).apply {
                    // Stage 4 and above have no next step, so the button is removed.
                    if (step < 4) {
                        visible()
                    } else {
                        gone()
                    }
                }

                findViewById<TextView>(R.id.btnAddTime).apply {
                    // The label shows the conf.addMinutes value followed by "min".
                    text = "加" + plusMinutes + "min"
                    visible()

                    if (conf.canAddTime) {
                        isEnabled = true
                        alpha = 1f
                    } else {
                        isEnabled = false
                        // The button stays visible at reduced opacity so that the add-time option
                        // is still seen when it is unavailable.
                        alpha = 0.7f
                    }
                }

            } else {
                findViewById<TextView>(R.id.btnNextStep).apply {
                    gone()
                }

                findViewById<TextView>(R.id.btnAddTime).apply {
                    // INVISIBLE, unlike the GONE used for btnNextStep, keeps the button's space in
                    // the layout.
                    invisible()
                }
            }
        }
    }

    override fun showExpand() {
        findViewById<LinearLayout>(R.id.llExpand)?.visibility = View.VISIBLE
    }

    private val stepAdapter: StepAdapter = StepAdapter()

    private var step: Int = 1
    private val TAG = "MateStateOperateView"
}

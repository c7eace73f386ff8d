/*
 * A non-cancelable payment dialog with two states. onUpdate resets it to a looping loading
 * animation with the pending-payment texts and the countdown row hidden. startCountDown switches
 * it to the success texts and counts seconds down until the dialog closes itself. EventBus
 * registration lasts only while the dialog is attached to a window.
 */
package com.vellara.app.halfloveroom.view

import android.content.Context
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.halfloveroom.R
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.dalvenix.core.EventBus
import com.dalvenix.core.ui.baseview.launch
import kotlinx.android.synthetic.main.dialog_half_love_charge.*
import kotlinx.coroutines.delay

class HalfLovePayDialog(context: Context) : ShowDialog(context) {

    init {
        setupDialog()
    }

    private fun setupDialog() {
        setTitle("")
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // Without this guard, a repeated show call would run super.show again on a dialog that is
        // already visible.
        if (isShowing) {
            return
        }
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(this)
    }

    override fun getLayoutResId() = R.layout.dialog_half_love_charge
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(this)
    }

    override fun onUpdate(helper: DialogHelper) {
        widthScale(0.86F)
        // The counter is reset on each update so a reused dialog starts again from 5. With 5, the
        // label reads 4s through 0s one second apart, and dismiss follows one second after 0s.
        countDown = 5
        LottieUtils.playAnimation(lottieView, "half_love_pay_loading/data.json", -1)
        payTitle?.text = "正在发起支付..."
        payContent?.text = "即将为你连线，请稍后"
        countDownLayout?.apply(ViewUtils.ViewVisibilityUtils::hide)
    }



    private var countDown = 5

    // Ticks once per second until the counter reaches zero, then closes the dialog
    private suspend fun countDownFun() {
        delay(1000L)
        if (countDown > 0) {
            countDown--
            timeTv?.text = "${countDown}s"
            countDownFun()
        } else {
            dismiss()
        }
    }

    fun startCountDown() {
        // The countdown only starts on a visible dialog, so a hidden one never launches a loop
        // that later calls dismiss.
        if (isShowing) {
            payTitle?.text = "支付成功"
            payContent?.text = "即将为你连线，预计等待"
            countDownLayout?.apply(ViewUtils.ViewVisibilityUtils::show)
            launch {
                countDownFun()
            }
        }
    }

}

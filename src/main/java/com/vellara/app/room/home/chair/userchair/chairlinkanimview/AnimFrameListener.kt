/*
 * Watches a Lottie view's animator and, once a run reaches its final fraction, limits the view to
 * frames 18 through 75.
 */
package com.vellara.app.room.home.chair.userchair.chairlinkanimview

import android.animation.ValueAnimator
import com.vellara.app.widgets.CommonLottieAnimationView

class AnimFrameListener(private val view: CommonLottieAnimationView) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator?) {
        animator?.let {
            //如果播放完毕
            if (animator.animatedFraction == 1f) {
                //重置最小帧
                view.setMinFrame(18)
                //重置最大帧
                view.setMaxFrame(75)
                // Detaching here means the limits are set once per listener attached.
                view.removeUpdateListener(this)
            }
        }
    }
}

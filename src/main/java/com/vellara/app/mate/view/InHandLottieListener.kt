/*
 * When the first Lottie pass on the in-hand view ends, replays the same asset through LottieUtils
 * with other arguments. It then removes the view's Lottie listeners so this handler fires once per
 * showing. MateChairsView adds it again the next time the view turns visible.
 */
package com.vellara.app.mate.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.widgets.CommonLottieAnimationView

class InHandLottieListener(val inHandView: ImageView?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        LottieUtils.playAnimation(
            inHandView as LottieAnimationView?,
            "mate_lottie_in_hand_first/data.json",
            -1,
            25,
            24 * 5 + 4,
            true
        )
        (inHandView as CommonLottieAnimationView).removeLottieListeners()
    }


}

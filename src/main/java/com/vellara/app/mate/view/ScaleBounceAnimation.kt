/*
 * Dialog entry animation that scales the view on both axes together from 0.2 up to 1.2 and back to
 * 1, giving a bounce.
 */
package com.vellara.app.mate.view

import android.animation.ObjectAnimator
import android.view.View
import com.vellara.app.widgets.dialog.anim.DialogAnimator

class ScaleBounceAnimation internal constructor() : DialogAnimator() {
    public override fun animate(view: View) {
        val scaleBounceAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.2f, 1f)
        val scaleBounceAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.2f, 1f)

        animatorSet.playTogether(scaleBounceAnimX, scaleBounceAnimY)
    }
}

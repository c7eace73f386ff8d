/*
 * Clears MateChairsView's boxAnimating flag when the box icon's move ends or is cancelled. The end
 * callback also re-reads the box seat through dismissHoldDialog, so a target that changed mid-move
 * gets applied.
 */
package com.vellara.app.mate.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class BoxAnimatorListener(var chairsView: MateChairsView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        chairsView.boxAnimating = false
        chairsView.dismissHoldDialog()
    }

    override fun onAnimationCancel(animation: Animator?) {
        chairsView.boxAnimating = false
    }
}

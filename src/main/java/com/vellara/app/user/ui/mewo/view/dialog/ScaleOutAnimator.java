/*
 * Shrinks a dialog view away by scaling both axes together from 1.0 to 0. The package-private
 * constructor limits creation to this package.
 */
package com.vellara.app.user.ui.mewo.view.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * 窗口消失动画
 *
 */
public final class ScaleOutAnimator extends DialogAnimator {

    ScaleOutAnimator() {}

    @Override
    public void animate(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0);
        animatorSet.playTogether(scaleX, scaleY);
    }
}

/*
 * Pops a dialog view in by scaling both axes together from 0.2 up past full size to 1.2, then back
 * to 1.0, giving a short overshoot.
 */
package com.vellara.app.user.ui.mewo.view.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * 窗口出现动画
 *
 */
public final class ScaleInAnimator extends DialogAnimator {

    ScaleInAnimator() {}

    @Override
    public void animate(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.2f, 1.0f);
        animatorSet.playTogether(scaleX, scaleY);
    }
}

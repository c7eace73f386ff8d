/*
 * A repeating one-second animator scales the view from 0.8 to 1.2 and fades it as it grows;
 * stopRipple cancels and drops it, and detaching from the window calls stopRipple.
 */
package com.vellara.app.widgets.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A ring that grows and fades again and again while someone speaks (its background is the ring). */
public class RippleView extends View {
    private ValueAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRipple() {
        // Starting again while running does nothing, so one animator drives the view.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0.8f, 1.2f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            float scale = (float) a.getAnimatedValue();
            setScaleX(scale);
            setScaleY(scale);
            // Alpha is 1.4 minus the scale: 0.6 at 0.8 and 0.2 at 1.2.
            setAlpha(1.2f - scale + 0.2f);
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }
}

package com.vellara.app.widgets.dialog.animation;

import android.view.View;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * A dialog animation whose subclass fills animatorSet in setAnimation; duration sets its length.
 */
public abstract class BaseAnimatorSet extends DialogAnimator {
    protected abstract void setAnimation(View view);

    @Override
    public void animate(View view) {
        setAnimation(view);
    }

    public BaseAnimatorSet duration(long duration) {
        setDuration(duration);
        return this;
    }
}

/*
 * playOn builds a fresh AnimatorSet, lets the subclass's animate fill it for the given view,
 * applies one duration to it (500 ms unless setDuration changed it), forwards all four animator
 * events to the listener if one is set, and starts it. setDuration and setListener return this, so
 * they can chain before playOn.
 */
package com.vellara.app.widgets.dialog.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation of a dialog's content view: a subclass fills animatorSet in animate, playOn runs
 * it on the view for the set duration and reports to the listener.
 */
public abstract class DialogAnimator {
    protected AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 500;
    private DialogAnimatorListener listener;

    public abstract void animate(View view);

    public DialogAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public DialogAnimator setListener(DialogAnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View view) {
        // The set is replaced on every play, so animators added in an earlier play are not run
        // again. A subclass must add its animators inside animate, because anything put into the
        // old set is dropped here.
        animatorSet = new AnimatorSet();
        animate(view);
        // The duration is set after animate so that it applies to every child the subclass added
        // and overrides their own durations.
        animatorSet.setDuration(duration);
        // The listener is read at play time, so it must be set before playOn to hear this run.
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
        animatorSet.start();
    }

    public interface DialogAnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationRepeat(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);
    }
}

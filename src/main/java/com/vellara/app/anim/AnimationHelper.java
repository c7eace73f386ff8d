/*
 * Static helpers for attaching listeners to animators and view animations; each pair of names
 * calls the same code.
 */
package com.vellara.app.anim;

import android.animation.Animator;
import android.view.animation.Animation;

/** Small animator helpers. */
public final class AnimationHelper {
    private AnimationHelper() {
    }

    /** Adds the listener to the animator (once: a listener already added is not added again). */
    public static void addListener(Animator animator, Animator.AnimatorListener listener) {
        // Animator.getListeners returns null before any listener is added, so null counts as not
        // yet attached.
        if (animator.getListeners() == null || !animator.getListeners().contains(listener)) {
            animator.addListener(listener);
        }
    }

    public static void addAnimListener(Animator animator, Animator.AnimatorListener listener) {
        addListener(animator, listener);
    }

    public static void setAnimationListener(Animation animation, Animation.AnimationListener listener) {
        // An Animation holds one listener, so this replaces any earlier one.
        animation.setAnimationListener(listener);
    }

    public static void setListener(Animation animation, Animation.AnimationListener listener) {
        setAnimationListener(animation, listener);
    }
}

/*
 * Base for sheets anchored to the bottom of the window. The constructor sets a slide-up show
 * animation and a slide-down hide animation, which BottomTopBaseDialog runs on the control layout.
 * The scale animators returned here act on contentView when one is given. onStart stretches the
 * top layout over the window and pins it and the window to the bottom with the padding fields.
 * Attaching starts the show animation, and dismiss goes through the hide animation.
 */
package com.vellara.app.widgets.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BottomTopBaseDialog<T> {

    private DialogAnimator scaleUpCache;
    private DialogAnimator scaleDownCache;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // Y runs from 1.0 to 0.0 of the view's own height, so the view starts one full height
        // below its place and slides up into it.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        // The reverse, ending one full height lower; while this is set, startHideAnimation uses
        // this slide and not getHideAnimator.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLlTop.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
        mLlTop.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShowAnimation();
    }

    @Override
    public void dismiss() {
        // Does not close at once; superDismiss runs when the hide animation ends, or immediately
        // if there is nothing to animate.
        startHideAnimation();
    }


    @Override
    protected DialogAnimator getShowAnimator() {
        // Created on first use and then reused; it shrinks contentView from 1.0 to 0.9 on both
        // axes as the dialog appears.
        if (scaleDownCache == null) {
            scaleDownCache = new ScaleDownAnimator();
        }
        return scaleDownCache;
    }

    @Override
    protected DialogAnimator getHideAnimator() {

        if (scaleUpCache == null) {
            scaleUpCache = new ScaleUpAnimator();
        }
        return scaleUpCache;
    }


    private class ScaleDownAnimator extends DialogAnimator {
        @Override
        public void animate(View targetView) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.9f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.9f);
            animatorSet.playTogether(scaleX, scaley);
        }
    }


    private class ScaleUpAnimator extends DialogAnimator {
        @Override
        public void animate(View targetView) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.9f, 1f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(targetView, "scaleY", 0.9f, 1f);
            animatorSet.playTogether(scaleX, scaley);
        }
    }
}

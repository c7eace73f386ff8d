/*
 * Base for dialogs shown in the middle of the window. onStart stretches mLlTop over the window and
 * centers it, mLlControlHeight and the window itself, skipping any that is null. Attaching starts
 * the show animation, and dismiss goes through the hide animation. This class sets no
 * showAnimation or hideAnimation, so unless a subclass sets them, both phases use the scale
 * animators. Those run only when a contentView was passed; without one, dismiss closes at once.
 */
package com.vellara.app.widgets.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

public abstract class CenterBaseDialog<T extends CenterBaseDialog<T>> extends BottomTopBaseDialog<T> {

    private DialogAnimator scaleUpCache;
    private DialogAnimator scaleDownCache;

    public CenterBaseDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    public CenterBaseDialog(Context context) {
        this(context, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LinearLayout linearLayout = mLlTop;
        if (linearLayout != null) {
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        linearLayout = mLlTop;
        if (linearLayout != null) {
            linearLayout.setGravity(Gravity.CENTER);
        }
        LinearLayout controlLayout = mLlControlHeight;
        if (controlLayout != null) {
            controlLayout.setGravity(Gravity.CENTER);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        linearLayout = mLlTop;
        if (linearLayout != null) {
            linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShowAnimation();
    }

    @Override
    public void dismiss() {
        // Goes through startHideAnimation, which calls superDismiss when the animation ends, or at
        // once when there is nothing to animate.
        startHideAnimation();
    }

    @Override
    protected DialogAnimator getShowAnimator() {
        // Returns the cache if it is set, otherwise a new animator that shrinks the content from
        // 1.0 to 0.9 as the dialog appears.
        DialogAnimator dialogAnimator = scaleDownCache;
        if (dialogAnimator == null) {
            dialogAnimator = new ScaleDownAnimator();
        }
        return dialogAnimator;
    }

    @Override
    protected DialogAnimator getHideAnimator() {
        // On hide the content grows back from 0.9 to 1.0 over animDuration, and superDismiss runs
        // after that.
        DialogAnimator dialogAnimator = scaleUpCache;
        if (dialogAnimator == null) {
            dialogAnimator = new ScaleUpAnimator();
        }
        return dialogAnimator;
    }

    /**
     * Static nested, so it holds no reference to the dialog and acts only on the view passed to
     * animate.
     */
    private final static class ScaleUpAnimator extends DialogAnimator {
        @Override
        public void animate(View view) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);
            animatorSet.playTogether(scaleX, scaley);
        }
    }

    private final static class ScaleDownAnimator extends DialogAnimator {
        @Override
        public void animate(View view) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f);
            animatorSet.playTogether(scaleX, scaley);
        }
    }
}

/*
 * Places a BottomTopBaseDialog at the top of the screen, with its container stretched to the
 * parent and padded by the inherited padding fields. Translate animations slide the content down
 * from above on show and back up on hide. Scale animators shrink it to 0.9 and grow it back to 1.
 * The show animation starts when the window attaches, and dismiss hands over to startHideAnimation
 * instead of closing directly.
 */
package com.vellara.app.widgets.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

public abstract class TopBaseDialog<T extends TopBaseDialog<T>> extends BottomTopBaseDialog<T> {

    private DialogAnimator scaleDownAnimation;
    private DialogAnimator scaleUpAnimation;

    public TopBaseDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // RELATIVE_TO_SELF -1 on Y is one full own height above: hide moves from 0 to -1, show
        // from -1 to 0.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
    }

    public TopBaseDialog(Context context) {
        this(context, null);
    }

    /**
     * 当 Activity 调用该 Dialog 的 show 方法时，Dialog 的生命周期会执行到此方法
     */
    @Override
    protected void onStart() {
        super.onStart();
        //将 mLlTop 摆放到父控件顶部
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlTop.setGravity(Gravity.TOP);
        //窗体位于屏幕顶部
        getWindow().setGravity(Gravity.TOP);
        mLlTop.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    /**
     * 当 Dialog 进入屏幕时会触发此方法
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShowAnimation();
    }

    /**
     * 当弹窗退出时，执行动画
     */
    @Override
    public void dismiss() {
        startHideAnimation();
    }

    @Override
    protected DialogAnimator getShowAnimator() {
        // Created on first request and reused on every later show; the hide animator below works
        // the same way.
        if (scaleDownAnimation == null) {
            scaleDownAnimation = new ScaleDownAnimation();
        }
        return scaleDownAnimation;
    }

    @Override
    protected DialogAnimator getHideAnimator() {
        if (scaleUpAnimation == null) {
            scaleUpAnimation = new ScaleUpAnimation();
        }
        return scaleUpAnimation;
    }

    private class ScaleDownAnimation extends DialogAnimator {
        @Override
        public void animate(View view) {
            // Shrinks both axes from full size to 90% together in the inherited animator set.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
            animatorSet.playTogether(scaleX, scaleY);
        }
    }

    private class ScaleUpAnimation extends DialogAnimator {
        @Override
        public void animate(View view) {
            // Grows both axes from 90% back to full size together.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
            animatorSet.playTogether(scaleX, scaleY);
        }
    }
}

/*
 * Runs the show and hide animations for dialogs placed at an edge or the center of the window, and
 * leaves layout to subclasses. startShowAnimation plays the view Animation on mLlControlHeight and
 * the subclass DialogAnimator on contentView. startHideAnimation plays one of them and calls
 * superDismiss only when it ends. The showAnimating and hideAnimating flags, set by the Animation
 * listeners, make the dialog swallow touches and back presses while an animation runs.
 */
package com.vellara.app.widgets.dialog;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * 底部以及顶部弹出的base
 */
public abstract class BottomTopBaseDialog<T extends BottomTopBaseDialog<T>> extends BaseDialog<T> {

    /**
     * These keep the last non-null animator a subclass returned, so a later null from
     * getShowAnimator or getHideAnimator reuses the earlier one.
     */
    private DialogAnimator showAnimator;
    private DialogAnimator hideAnimator;
    protected boolean showAnimating;
    protected boolean hideAnimating;

    /**
     * 控件动画
     */
    protected Animation showAnimation;
    protected Animation hideAnimation;

    protected View contentView;

    /**
     * Milliseconds, applied to both the view animations and the animators.
     */
    protected long animDuration = 350;

    /**
     * Applied to mLlTop by the subclasses' onStart.
     */
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;


    public BottomTopBaseDialog(Context context) {
        super(context);
    }


    protected void startShowAnimation() {
        if (showAnimation != null) {
            showAnimation.setDuration(animDuration);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    showAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlControlHeight.startAnimation(showAnimation);
        }

        // This runs alongside the view animation, not after it, and only when a content view was
        // given.
        if (contentView != null) {
            DialogAnimator animator = getShowAnimator();
            if (animator != null) {
                showAnimator = animator;
            }
            if (showAnimator != null) {
                showAnimator.setDuration(animDuration).playOn(contentView);
            }
        }
    }


    protected void startHideAnimation() {
        // The branches are exclusive: when a hideAnimation is set, the contentView animator is
        // skipped on hide.
        if (hideAnimation != null) {
            hideAnimation.setDuration(animDuration);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    hideAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideAnimating = false;
                    // superDismiss is deferred to the view's message queue instead of running
                    // inside the animation's end callback.
                    if (mLlControlHeight != null)
                        mLlControlHeight.post(new Runnable() {

                            @Override
                            public void run() {
                                superDismiss();
                            }
                        });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (mLlControlHeight != null) {
                mLlControlHeight.startAnimation(hideAnimation);
            } else {
                // With no view to animate, the dialog closes at once instead of staying open.
                superDismiss();
            }
        } else if (contentView != null) {
            DialogAnimator animator = getHideAnimator();
            if (animator != null) {
                hideAnimator = animator;
            }
            if (hideAnimator != null) {
                hideAnimator.setListener(new DialogAnimator.DialogAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        superDismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                hideAnimator.setDuration(animDuration).playOn(contentView);
            } else {
                superDismiss();
            }
        } else {
            // Neither kind of animation applies, so the dialog closes immediately.
            superDismiss();
        }
    }

    protected abstract DialogAnimator getShowAnimator();

    protected abstract DialogAnimator getHideAnimator();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so taps during either animation reach no view.
        if (hideAnimating || showAnimating) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored mid-animation, so a hide cannot start while a show or hide is running.
        if (hideAnimating || showAnimating) {
            return;
        }
        super.onBackPressed();
    }
}

/*
 * A centered loading dialog, made non-cancelable each time it is prepared, whose content comes
 * from dialog_loading and whose imgLoading image rotates while shown. Entry and exit animations
 * are turned off through null animations and null animators. setUiBeforShow builds a fresh
 * rotation animator on every call. The content view's attach-state listener starts that animator
 * on reattach and cancels it on detach.
 */
package com.vellara.app.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellara.app.widgets.dialog.CenterBaseDialog;
import com.vellara.app.widgets.dialog.anim.DialogAnimator;
import com.vellara.skin.R;

public final class LoadingDialog extends CenterBaseDialog<LoadingDialog> {
    public static final Companion Companion = new Companion();
    private static boolean sAnimationEnabled = true;
    private View loadingView;
    private ObjectAnimator loadingAnimator;

    public static final class Companion {
        private Companion() {
        }
    }

    public LoadingDialog(Context context) {
        super(context);
        this.showAnimation = (Animation) null;
        this.hideAnimation = (Animation) null;
    }

    @Override
    public View onCreateView() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; gravity 1 centers the content horizontally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 1;
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, (ViewGroup) null);
        this.loadingView = inflatedView;
        inflatedView.setLayoutParams(layoutParams);
        inflatedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The isStarted check avoids restarting an animator that is already running, which
                // would snap the image back to 0.
                if (loadingAnimator != null && !loadingAnimator.isStarted()) {
                    loadingAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                }
            }
        });
        View view = this.loadingView;
        return view;
    }

    @Override
    public void setUiBeforShow() {
        View view = this.loadingView;
        // The old animator is cancelled first so two animators never drive the same image.
        if (this.loadingAnimator != null) {
            this.loadingAnimator.cancel();
        }
        // findViewById needs loadingView, so onCreateView must have run before this.
        ObjectAnimator animator = ObjectAnimator.ofFloat((ImageView) view.findViewById(R.id.imgLoading), "rotation", 0.0f, 359.0f);
        this.loadingAnimator = animator;
        animator.setRepeatCount(-1);
        // Repeat count -1 is endless and mode 2 is REVERSE: the image turns 0 to 359 degrees over
        // 2000 ms, then back, forever.
        animator.setRepeatMode(2);
        animator.setDuration(2000L);
        animator.start();
        setCancelable(false);
    }

    @Override
    protected DialogAnimator getShowAnimator() {
        return null;
    }

    @Override
    protected DialogAnimator getHideAnimator() {
        return null;
    }
}

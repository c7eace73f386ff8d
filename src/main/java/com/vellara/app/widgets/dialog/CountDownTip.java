/*
 * A tip whose confirm or cancel button counts down and fires itself when the count runs out. If
 * the count is positive, show starts a one-second tick on a main-looper Handler. Each tick
 * decrements the count and relabels the chosen button until the count reaches zero, and then that
 * button's action runs. dismiss removes any pending tick, so closing early stops the countdown.
 */
package com.vellara.app.widgets.dialog;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.core.app.BaseApp;

public class CountDownTip extends NormalTip {
    /**
     * In seconds, with a default of 10; a value of zero or less at show turns the countdown off.
     */
    private int countDown = 10;
    /**
     * true counts on the cancel button and fires the cancel listener; false uses the confirm
     * button and the sure listener.
     */
    private boolean showCancelCountdown = true;

    /**
     * When true, expiry only dismisses and neither listener is called.
     */
    private boolean dismissOnClick = false;

    private Handler handler;
    private final Runnable tickRunnable;

    public CountDownTip(Context context) {
        super(context);
        Application appContext = BaseApp.getContext();
        Looper mainLooper = appContext.getMainLooper();
        // Built on the application's main looper, so ticks run on the main thread.
        this.handler = new Handler(mainLooper);

        // For example, with countDown 3, show labels the button (3s), and the ticks at 1 s and 2 s
        // relabel it (2s) and then (1s). The tick at 3 s reaches 0 and fires the action.
        tickRunnable = () -> {
            countDown--;
            if (countDown <= 0) {
                performButtonAction();
            } else {
                updateButtonText();
                postTick();
            }
        };

    }

    public final void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public final int getCountDown() {
        return this.countDown;
    }

    public final void setShowCancelCountdown(boolean showCancelCountdown) {
        this.showCancelCountdown = showCancelCountdown;
    }

    public final void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void show() {
        if (this.countDown > 0) {
            startCountdown();
        }
        super.show();
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        super.onUpdate(helper);
        // Empty labels fall back to built-in defaults before the count suffix is added.
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty((CharSequence) this.mTextCancel)) {
            this.mTextCancel = "\u53d6\u6d88";
        }

        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty((CharSequence) this.mTextSure)) {
            this.mTextSure = "\u786e\u5b9a";
        }

        if (this.countDown > 0) {
            updateButtonText();
        }

        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(this.mTitle)) {
            TextView titleView = this.tv_title;
            titleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tickRunnable);
        super.dismiss();
    }

    private final void startCountdown() {
        updateButtonText();
        postTick();
    }

    private final void postTick() {
        handler.postDelayed(tickRunnable, 1000L);
    }

    private final void updateButtonText() {
        if (!showCancelCountdown) {
            TextView submitView = this.tv_submit;
            // show starts the countdown before super.show, when the views may not exist yet, which
            // is why they are null-checked; onUpdate relabels the button once they do exist.
            if (submitView != null) {
                submitView.setText(mTextSure + "(" + countDown + "s)");
            }
        } else {
            TextView cancelView = this.tv_cancel;
            if (cancelView != null) {
                cancelView.setText(mTextCancel + "(" + countDown + "s)");
            }

        }
    }

    private final void performButtonAction() {
        if (dismissOnClick) {
            dismiss();
        } else {
            if (!showCancelCountdown) {
                if (sureListener != null) {
                    sureListener.onSure();
                }
            } else {
                if (cancleListener != null) {
                    cancleListener.onCancel();
                }
            }
            dismiss();
        }
    }
}

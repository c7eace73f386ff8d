package com.vellara.app.widgets.view;

import android.os.CountDownTimer;

/**
 * A count-down in steps of interval ms that tells its listener the steps left and the total at each
 * step, and the total when it ends.
 */
public class CountDownTimer2<T> {
    private final long millisInFuture;
    private final long interval;
    private final CountDownListener listener;
    private CountDownTimer timer;

    public CountDownTimer2(long millisInFuture, long interval, CountDownListener listener) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.listener = listener;
    }

    public void start() {
        cancel();
        final int total = (int) (millisInFuture / interval);
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCountdownTick((int) (millisUntilFinished / interval), total);
            }

            @Override
            public void onFinish() {
                listener.onCountdownFinished(total);
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountDownListener {
        default void onCountdownTick(int curCount, int totalCount) {
        }

        default void onCountdownFinished(int totalCount) {
        }
    }
}

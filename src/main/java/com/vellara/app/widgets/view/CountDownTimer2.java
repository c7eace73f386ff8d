package com.vellara.app.widgets.view;

import android.os.CountDownTimer;

/**
 * A count-down in steps of interval ms that tells its listener the steps left and the total at each
 * step, and the total when it ends.
 */
public class CountDownTimer2<T> extends CountDownTimer {
    private final long interval;
    private final int total;
    private final int seconds;
    private final CountDownListener listener;

    public CountDownTimer2(long millisInFuture, long interval, CountDownListener listener) {
        super(millisInFuture, interval);
        this.interval = interval;
        this.total = (int) (millisInFuture / interval);
        this.seconds = (int) (millisInFuture / 1000);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onCountdownTick((int) (millisUntilFinished / interval), total);
        listener.onCountDownTick(seconds, (int) ((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        listener.onCountdownFinished(total);
        listener.onCountDownFinish(seconds);
    }

    public interface CountDownListener {
        default void onCountdownTick(int curCount, int totalCount) {
        }

        default void onCountdownFinished(int totalCount) {
        }

        /** The same in whole seconds: the total and the seconds left, rounded up. */
        default void onCountDownTick(int total, int remain) {
        }

        default void onCountDownFinish(int total) {
        }
    }
}

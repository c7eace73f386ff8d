package com.kerry.timer;

/**
 * Counts down to a time in the future, with a tick at each interval on the main thread.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

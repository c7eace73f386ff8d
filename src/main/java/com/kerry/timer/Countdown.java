package com.kerry.timer;

/**
 * Counts down to a time in the future, with a tick at each interval on the main thread.
 */
public abstract class Countdown extends android.os.CountDownTimer {
    public Countdown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

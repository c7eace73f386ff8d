package com.kerry.util;

/** Times as the lists show them. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The time (ms since the epoch) as year-month-day hour:minute. */
    public static String formatTime(long timeMs) {
        return DateUtils.format(timeMs, "yyyy-MM-dd HH:mm");
    }
}

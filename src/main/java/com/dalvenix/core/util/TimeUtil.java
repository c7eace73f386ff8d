package com.dalvenix.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and countdown text, in the device's time zone. */
public final class TimeUtil {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private TimeUtil() {
    }

    public static String getFormattedTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** The day of timeMillis, e.g. "20240131": a key that changes once a day. */
    public static String formatDate(long timeMillis) {
        return getFormattedTime("yyyyMMdd", timeMillis);
    }

    public static long getHour(long timeMillis) {
        return field(timeMillis, Calendar.HOUR_OF_DAY);
    }

    public static long getMinute(long timeMillis) {
        return field(timeMillis, Calendar.MINUTE);
    }

    /** A remaining time as "HH:mm:ss", e.g. 3725000 ms gives "01:02:05". */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static long field(long timeMillis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(field);
    }
}

package com.kerry.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public final class DateUtils {
    private DateUtils() {
    }

    /** The time (ms since the epoch) in the pattern, in this device's time zone. */
    public static String format(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }
}

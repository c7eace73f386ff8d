package com.kerry.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** The time (ms) in the pattern, e.g. "HH:mm:ss". */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}

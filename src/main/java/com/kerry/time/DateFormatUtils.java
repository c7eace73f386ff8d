package com.kerry.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the cards show them. */
public class DateFormatUtils {
    /** A time in seconds, as the intimate items give it, as "yyyy.MM.dd". */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}

package com.dalvenix.core.log;

import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/**
 * The app's log. Each level takes (msg) or (tag, msg, args...): tag may be any object (its class
 * name is used), args fill the msg's format, and a Throwable given last, or as the msg, is logged
 * with its stack.
 */
public final class Log2 {
    /** Folder, under the app's storage, that log files go to. */
    public static final String LOG_DIR = "logs";
    private static final String DEFAULT_TAG = "Log2";
    private static final Map<String, Long> sLastCalls = new HashMap<>();

    private Log2() {
    }

    public static void verbose(String msg) {
        write(Log.VERBOSE, DEFAULT_TAG, msg);
    }

    public static void verbose(Object tag, Object msg, Object... args) {
        write(Log.VERBOSE, tag, msg, args);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(Object tag, Object msg, Object... args) {
        write(Log.DEBUG, tag, msg, args);
    }

    public static void info(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(Object tag, Object msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    public static void log(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void log(Object tag, Object msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    public static void logFormat(Object tag, Object format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void warn(String msg) {
        write(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(Object tag, Object msg, Object... args) {
        write(Log.WARN, tag, msg, args);
    }

    public static void error(String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void error(Object tag, Object msg, Object... args) {
        write(Log.ERROR, tag, msg, args);
    }

    /** True when the same key was passed less than intervalMs ago; each call counts as the last. */
    public static synchronized boolean isFrequentCall(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastCalls.put(key, now);
        return last != null && now - last < intervalMs;
    }

    private static void write(int level, Object tag, Object msg, Object... args) {
        String tagText = tag instanceof String ? (String) tag
                : tag == null ? DEFAULT_TAG : tag.getClass().getSimpleName();
        Throwable error = msg instanceof Throwable && args.length == 0 ? (Throwable) msg : null;
        int count = args.length;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            error = (Throwable) args[--count];
        }
        String text = String.valueOf(msg);
        if (count > 0) {
            Object[] formatArgs = new Object[count];
            System.arraycopy(args, 0, formatArgs, 0, count);
            try {
                text = String.format(text, formatArgs);
            } catch (IllegalFormatException e) {
                text += ' ' + Arrays.toString(formatArgs);
            }
        }
        if (error != null) {
            text += '\n' + Log.getStackTraceString(error);
        }
        Log.println(level, tagText, text);
    }
}

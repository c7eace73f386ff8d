package com.kerry.util;

/**
 * Lenient number parsing: a value that is no number gives 0.
 */
public final class ValueParser {
    private ValueParser() {
    }

    public static long parseLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

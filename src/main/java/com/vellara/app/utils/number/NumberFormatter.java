package com.vellara.app.utils.number;

/** Numbers as the room shows them: from ten thousand on, in units of ten thousand ("w"). */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String formatValue(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(java.util.Locale.US, "%.1fw", value / 10000.0);
    }
}

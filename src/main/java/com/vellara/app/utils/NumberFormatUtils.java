package com.vellara.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Numbers as text. */
public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /** The number with at most that many decimals, trailing zeros dropped: 2.35 with 1 gives 2.4. */
    public static String format(double value, int decimals) throws IllegalAccessException {
        if (decimals < 0) {
            throw new IllegalAccessException("decimals " + decimals);
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}

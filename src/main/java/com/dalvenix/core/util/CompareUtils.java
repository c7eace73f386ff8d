package com.dalvenix.core.util;

import java.util.Objects;

public final class CompareUtils {
    private CompareUtils() {
    }

    /** True when both are null or a equals b. */
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

/*
 * Boxes each int of values, in order, into a new Integer array of the same length.
 */
package com.dalvenix.core.util;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Integer[] toIntegerArray(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }
}

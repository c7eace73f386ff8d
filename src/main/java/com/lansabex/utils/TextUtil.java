/*
 * True for null or zero-length text; whitespace counts as text.
 */
package com.lansabex.utils;

/** Text checks. */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

package com.dalvenix.core.util;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/** Null-safe string helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** The first maxLength characters of text (all of it when shorter; "" for null). */
    public static String cutString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    public static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }

    /**
     * The text as it is shown: invisible format characters (direction overrides, zero-width
     * spaces; not the joiner emoji are built with) are dropped, styling spans kept, null is "".
     */
    public static CharSequence toDisplayText(CharSequence text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder shown = null;
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (Character.getType(c) == Character.FORMAT && c != '\u200d') {
                if (shown == null) {
                    shown = new SpannableStringBuilder(text);
                }
                shown.delete(i, i + 1);
            }
        }
        return shown == null ? text : shown;
    }
}

package com.kerry.text;

/** Text helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** text with every target replaced by replacement; null text stays null. */
    public static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }
}

package com.vellara.app.common.util;

import android.graphics.Color;

import com.kerry.AppInstallHelper;

/** Colors given as text ("#RRGGBB" or "#AARRGGBB"). */
public final class ColorParser {
    private ColorParser() {
    }

    public static int parse(String color) {
        return Color.parseColor(color);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** The colour, or the colour resource defaultColorRes when the text is empty or no colour. */
    public static int parseColor(String color, int defaultColorRes) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return AppInstallHelper.getColor(defaultColorRes);
        }
    }
}

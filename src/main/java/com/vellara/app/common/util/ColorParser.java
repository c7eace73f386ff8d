package com.vellara.app.common.util;

import android.graphics.Color;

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
}

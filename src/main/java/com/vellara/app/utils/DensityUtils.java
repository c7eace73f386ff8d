package com.vellara.app.utils;

/** dp to pixel conversion with the display's density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }
}

package com.dalvenix.core.util;

import android.content.Context;

/** dp to pixels and the screen's size, for the given context's display. */
public final class DisplayUtils2 {
    private DisplayUtils2() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

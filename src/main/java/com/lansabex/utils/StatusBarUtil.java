package com.lansabex.utils;

import android.app.Activity;
import android.view.View;

/** Status bar looks of a screen. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Light status bar icons, for a screen with a dark top. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

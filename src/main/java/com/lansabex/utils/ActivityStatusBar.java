package com.lansabex.utils;

import android.app.Activity;
import android.view.View;

/** Status bar looks of a screen. */
public final class ActivityStatusBar {
    private ActivityStatusBar() {
    }

    /** Dark status bar icons, for a screen with a light top. */
    public static void setDrakStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

package com.vellara.app.utils;

import android.app.Activity;
import android.view.View;

/** Activity state checks the screens share. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** An activity that is finishing or destroyed can show nothing more. */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Puts a screen's own title bar below the status bar: its top padding grows by the bar's height. */
    public static void setupTitleBar(Activity activity, View titleBar) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /** Leaves the screen, as the back key does. */
    public static void goBack(Activity activity) {
        if (!isInvalid(activity)) {
            activity.onBackPressed();
        }
    }
}

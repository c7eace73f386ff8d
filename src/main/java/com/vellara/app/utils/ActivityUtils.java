package com.vellara.app.utils;

import android.app.Activity;

/** Activity state checks the screens share. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** An activity that is finishing or destroyed can show nothing more. */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

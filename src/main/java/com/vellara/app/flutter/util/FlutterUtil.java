/*
 * Applies the transparent status-bar layout to a screen, and does nothing when the activity is
 * null.
 */
package com.vellara.app.flutter.util;

import android.app.Activity;

import com.vellara.app.flutter.helper.FlutterActivityHelper;

/** Screen set-up shared with the Flutter pages. */
public final class FlutterUtil {
    private FlutterUtil() {
    }

    public static void setImmersive(Activity activity, boolean lightStatusBar) {
        if (activity != null) {
            FlutterActivityHelper.setup(activity, lightStatusBar);
        }
    }
}

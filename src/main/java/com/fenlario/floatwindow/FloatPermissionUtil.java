package com.fenlario.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw windows over other apps (the global float window needs it). */
public final class FloatPermissionUtil {
    private FloatPermissionUtil() {
    }

    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}

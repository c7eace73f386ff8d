package com.vellara.app.flutter.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Lays a screen out under a transparent status bar, as the Flutter pages are. */
public final class FlutterActivityHelper {
    private FlutterActivityHelper() {
    }

    public static void setImmersiveStatusBar(Activity activity, boolean lightStatusBar) {
        setup(activity, lightStatusBar);
    }

    /** The status bar's height, which a screen laid out under it keeps free at its top. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setup(Activity activity, boolean lightStatusBar) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}

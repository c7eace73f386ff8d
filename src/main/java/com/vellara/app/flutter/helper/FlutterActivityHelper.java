package com.vellara.app.flutter.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Lays a screen out under a transparent status bar, as the Flutter pages are. */
public final class FlutterActivityHelper {
    private FlutterActivityHelper() {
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

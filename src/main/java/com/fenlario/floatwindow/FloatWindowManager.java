package com.fenlario.floatwindow;

import android.view.View;

/** The app's global float window, while one is shown. */
public final class FloatWindowManager {
    private static View floatWindow;

    private FloatWindowManager() {
    }

    public static View getFloatWindow() {
        return floatWindow;
    }
}

package com.vellara.app.utils;

import android.view.MotionEvent;
import android.view.View;

/** Touch helpers. */
public final class TouchUtil {
    private TouchUtil() {
    }

    /** Whether a touch falls outside the text field v, so the keyboard should go. */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        return KeyboardUtil.isShouldHideInput(v, event);
    }
}

package com.vellara.app.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Touch helpers. */
public final class TouchUtil {
    private TouchUtil() {
    }

    /** Whether a touch falls outside the text field v, so the keyboard should go. */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        return KeyboardUtil.isShouldHideInput(v, event);
    }

    public static boolean isTouchOutside(View v, MotionEvent event) {
        return shouldHideKeyboard(v, event);
    }

    /** Hides the keyboard that v's window shows. */
    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}

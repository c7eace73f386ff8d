package com.vellara.app.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** Keyboard helpers of the login screens. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /** Whether a touch falls outside the focused text field, so the keyboard should go. */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}

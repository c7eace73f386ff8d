/*
 * Hides the soft keyboard through the activity's InputMethodManager, using the window token of a
 * given view.
 */
package com.lansabex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers. */
public final class InputManagerUtils {
    private InputManagerUtils() {
    }

    public static void hideInputSoftBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a null view nothing is hidden; only the view's window token is passed on.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

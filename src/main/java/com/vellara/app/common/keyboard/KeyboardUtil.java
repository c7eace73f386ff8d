/*
 * Opens or closes the soft keyboard for the given view through the input method service.
 */
package com.vellara.app.common.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for a text field. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void setSoftInputVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // The input method shows only for the focused view, so focus is taken first.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

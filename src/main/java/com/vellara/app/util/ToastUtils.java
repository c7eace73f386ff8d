/*
 * Shows a toast with the given view's context, so the view must not be null.
 */
package com.vellara.app.util;

import android.view.View;

import com.dalvenix.core.ui.Toast2;

/** Toasts from a view. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(View view, String text) {
        Toast2.show(view.getContext(), text);
    }
}

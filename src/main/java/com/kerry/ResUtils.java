/*
 * Reads string resources through the context held by BaseApp.
 */
package com.kerry;

import com.dalvenix.core.app.BaseApp;

/** The app's resources. */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return BaseApp.getContext().getString(resId);
    }
}

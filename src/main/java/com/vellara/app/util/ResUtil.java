/*
 * Looks up string resources through the application's context, so callers need no context of their
 * own.
 */
package com.vellara.app.util;

import com.dalvenix.core.app.BaseApp;

/** The app's resources by id. */
public final class ResUtil {
    private ResUtil() {
    }

    public static String getString(int resId) {
        return BaseApp.getApplication().getString(resId);
    }
}

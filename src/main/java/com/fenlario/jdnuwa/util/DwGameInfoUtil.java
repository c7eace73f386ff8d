package com.fenlario.jdnuwa.util;

import android.content.Context;

/** The app's own facts for game texts. */
public final class DwGameInfoUtil {
    private DwGameInfoUtil() {
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}

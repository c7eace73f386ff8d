// Stand-in for the vendor's internal com.logging module (no artifact): writes to the Android log.
package com.logging.api.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Reads the Android id from the secure settings and the user agent from the http.agent system
 * property. Either call can return null.
 */
package com.dalvenix.core.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The system's HTTP user agent. */
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}

/*
 * Keeps one switch, whether binding a phone is open, in shared storage under a fixed key.
 */
package com.garradex.miya.service.app.onoff;

import com.kerry.data.SharedData;

/**
 * Server switches the app keeps between runs.
 */
public final class AppOnOffUtil {
    private static final String KEY_BIND_PHONE_OPEN = "bind_phone_open";

    private AppOnOffUtil() {
    }

    public static void setBindPhoneOpen(boolean open) {
        SharedData.getInstance().putBoolean(KEY_BIND_PHONE_OPEN, open);
    }

    public static boolean isBindPhoneOpen() {
        // Returns false until setBindPhoneOpen has stored a value.
        return SharedData.getInstance().getBoolean(KEY_BIND_PHONE_OPEN, false);
    }
}

package com.dalvenix.core.util;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    /** Standard Base64 of data, on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

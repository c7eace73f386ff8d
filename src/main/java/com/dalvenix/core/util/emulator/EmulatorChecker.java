package com.dalvenix.core.util.emulator;

import android.content.Context;
import android.os.Build;

/** Tells an emulator from a phone by what the build says of itself. */
public final class EmulatorChecker {
    private static final EmulatorChecker INSTANCE = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}

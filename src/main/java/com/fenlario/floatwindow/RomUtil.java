package com.fenlario.floatwindow;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Phone makers whose systems ask for the float-window permission even before Android M. */
public final class RomUtil {
    private static final List<String> GATED = Arrays.asList("xiaomi", "huawei", "honor", "meizu", "oppo", "vivo", "360");

    private RomUtil() {
    }

    public static boolean requiresFloatPermission() {
        return GATED.contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT));
    }
}

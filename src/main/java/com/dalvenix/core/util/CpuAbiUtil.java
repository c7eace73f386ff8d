package com.dalvenix.core.util;

import android.os.Build;

public final class CpuAbiUtil {
    private CpuAbiUtil() {
    }

    /** Whether the device's main ABI is x86 or x86_64. */
    public static boolean isX86() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }
}

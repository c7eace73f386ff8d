// Stand-in for Umeng analytics set-up: the served com.umeng.umsdk:common 9.8.9 cannot be loaded on the JVM (its classes lack stack map frames and fail verification); this keeps the set-up asked for and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static synchronized boolean getInitStatus() {
        return initialized;
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static synchronized void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
    }
}

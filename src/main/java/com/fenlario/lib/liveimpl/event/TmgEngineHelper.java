package com.fenlario.lib.liveimpl.event;

/**
 * Whether the GME engine is set up in this process.
 */
public final class TmgEngineHelper {
    private static volatile boolean sEngineInit;

    private TmgEngineHelper() {
    }

    public static void onEngineInit() {
        sEngineInit = true;
    }

    public static void onEngineUninit() {
        sEngineInit = false;
    }
}

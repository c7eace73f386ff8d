/*
 * Starts one named HandlerThread when the class loads and hands out a Handler on its looper, so
 * jobs posted to it run one at a time, in posting order.
 */
package com.dalvenix.core.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for small delayed jobs.
 */
public class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();
    private final Handler handler;

    private ThreadHelper() {
        HandlerThread thread = new HandlerThread("ThreadHelper");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}

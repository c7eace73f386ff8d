package com.dalvenix.core.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvenix.core.AppContext;

/**
 * Base of the app's Application: holds the app for code without a context, keeps the activity
 * stack and the app's foreground state (AppStatus).
 */
public abstract class BaseApp extends Application {
    public static final ActivityStack gStack = new ActivityStack();
    public static final Handler gMainHandle = new Handler(Looper.getMainLooper());
    /** When this run of the app began (ms); login screens clear it once shown. */
    public static long appStartTime;
    private static BaseApp sApp;

    public static Application getContext() {
        return sApp;
    }

    public static Application getApplication() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        appStartTime = System.currentTimeMillis();
        AppContext.init(this);
        registerActivityLifecycleCallbacks(gStack);
        registerActivityLifecycleCallbacks(new AppStatus());
    }
}

package com.dalvenix.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvenix.core.AppContext;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;

/**
 * Base of the app's Application: holds the app for code without a context, keeps the activity
 * stack, and tells the started services when the app comes to the foreground or goes back.
 */
public abstract class BaseApp extends Application {
    public static final ActivityStack gStack = new ActivityStack();
    public static final Handler gMainHandle = new Handler(Looper.getMainLooper());
    /** When this run of the app began (ms); login screens clear it once shown. */
    public static long appStartTime;
    private static BaseApp sApp;
    private int mStartedActivities;

    public static Context getContext() {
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
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    for (BaseService service : ServiceCenter.getStartedServices()) {
                        service.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedActivities == 0) {
                    for (BaseService service : ServiceCenter.getStartedServices()) {
                        service.onBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

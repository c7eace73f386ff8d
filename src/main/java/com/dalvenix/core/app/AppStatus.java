package com.dalvenix.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;

/**
 * Whether the app is in the background (no activity started). BaseApp feeds it the activity
 * lifecycle; each change is posted as a VisibleChangeEvent and handed to the started services, and
 * each activity that comes to the front is posted as an AppEvents.ActivityChangeEvent.
 */
public final class AppStatus implements Application.ActivityLifecycleCallbacks {
    private static boolean sBackground = true;
    private int mStarted;

    public static boolean isBackground() {
        return sBackground;
    }

    /** Posted when the app comes to the foreground or goes to the background. */
    public static final class VisibleChangeEvent {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            sBackground = false;
            for (BaseService service : ServiceCenter.getStartedServices()) {
                service.onForeground();
            }
            EventBus.post(new VisibleChangeEvent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            sBackground = true;
            for (BaseService service : ServiceCenter.getStartedServices()) {
                service.onBackground();
            }
            EventBus.post(new VisibleChangeEvent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventBus.post(new AppEvents.ActivityChangeEvent());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
}

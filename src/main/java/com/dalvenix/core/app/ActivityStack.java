/*
 * Tracks the app's activities by adding each one when it is created and removing it when it is
 * destroyed, so the list is in creation order and its last entry is the newest. Every method that
 * touches the list synchronizes on this object, because lifecycle callbacks and callers on other
 * threads share it. Lookups and finishes compare exact classes.
 */
package com.dalvenix.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities, oldest first; kept by BaseApp from the activity lifecycle. */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> mActivities = new ArrayList<>();

    /** The newest live activity, or null when none is open. */
    public synchronized Activity getTopActivity() {
        // The last index is the newest: with two activities open, this returns index 1.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public synchronized boolean hasActivity(Class<? extends Activity> type) {
        for (Activity activity : mActivities) {
            // This is an exact class comparison, so an instance of a subclass of type does not
            // count.
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishActivity(Class<? extends Activity> type) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == type) {
                // finish() only asks the system to close the activity; the entry is removed later
                // through onActivityDestroyed, so the loop does not change the list it walks.
                activity.finish();
            }
        }
    }

    public synchronized void finishAllActivities() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

package com.dalvenix.core.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Says whether an action comes too soon after the last one with the same key (a view, an id, any
 * object; none means one shared key). A call that is let through counts as the last one.
 */
public class ClickThrottle {
    private static final long DEFAULT_INTERVAL_MS = 500;
    private final Map<Object, Long> mLastTimes = new HashMap<>();

    public boolean isFastClick(long intervalMs) {
        return isFastClick(this, intervalMs);
    }

    public boolean isFastClick(Object key) {
        return isFastClick(key, DEFAULT_INTERVAL_MS);
    }

    public synchronized boolean isFastClick(Object key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = mLastTimes.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        mLastTimes.put(key, now);
        return false;
    }

    public synchronized void release() {
        mLastTimes.clear();
    }
}

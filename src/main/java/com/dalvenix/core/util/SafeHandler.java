package com.dalvenix.core.util;

import android.os.Handler;
import android.os.Looper;

import com.dalvenix.core.crash.CrashProxy;

/** A Handler whose safePost reports what the task throws instead of killing the thread. */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    public final boolean safePost(Runnable task) {
        return post(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                CrashProxy.postCatchedException(e);
            }
        });
    }
}

package com.dalvenix.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvenix.core.crash.CrashProxy;

/** A Handler that reports what its tasks throw instead of letting it kill the thread. */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    public final boolean execute(Runnable task) {
        return post(task);
    }

    public final boolean executeDelayed(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            CrashProxy.postCatchedException(e);
        }
    }
}

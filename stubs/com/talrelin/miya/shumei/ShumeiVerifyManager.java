// Stand-in for the Shumei device-id SDK and its wrapper (not served): hands out one random device id per run on the main thread.
package com.talrelin.miya.shumei;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class ShumeiVerifyManager {
    public static final ShumeiVerifyManager INSTANCE = new ShumeiVerifyManager();

    public interface ShumeiCallback {
        void onSuccess(String shumeiId);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String deviceId;

    private ShumeiVerifyManager() {
    }

    public void requestDeviceId(final ShumeiCallback callback) {
        synchronized (this) {
            if (deviceId == null) {
                deviceId = "SM" + UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String id = deviceId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id);
            }
        });
    }

    /** Drops the answers still on their way, as the screen that asked is gone. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

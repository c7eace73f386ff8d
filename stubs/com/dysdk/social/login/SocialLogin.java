// Stand-in for the dysdk social login SDK (not served): signing in through another app cannot be had here, so a login that starts answers that it is not available.
package com.dysdk.social.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dysdk.social.api.login.callback.SocialLoginCallback;
import com.dysdk.social.api.login.callback.SocialLoginError;

public class SocialLogin {
    /** Error code of a login that cannot be had on this device. */
    private static final int NOT_AVAILABLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SocialLoginCallback callback;

    public void setLoginCallback(SocialLoginCallback callback) {
        this.callback = callback;
    }

    public void login(final int loginType) {
        final SocialLoginCallback target = callback;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onError(new SocialLoginError(loginType, NOT_AVAILABLE, "social login is not available on this device"));
            }
        });
    }

    /** No other app was opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}

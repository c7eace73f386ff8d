// Stand-in for the Shanyan one-click login SDK (not served): sign-in through the carrier cannot be had here, so every request answers that no carrier network can verify the number.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {
    /** The answer to every request: no carrier network to verify the number. */
    private static final int NO_CARRIER = 1023;
    private static final String NO_CARRIER_MESSAGE = "{\"innerDesc\":\"no carrier network to verify the number\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private ActionListener actionListener;
    private OneKeyLoginListener loginListener;
    private boolean checkBoxValue;
    private boolean loadingVisible;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(NO_CARRIER, NO_CARRIER_MESSAGE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** The page is not shown; the login listener hears nothing, as no login started. */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener oneKeyLoginListener) {
        loginListener = oneKeyLoginListener;
        if (openListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(NO_CARRIER, NO_CARRIER_MESSAGE);
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    public void finishAuthActivity() {
        loadingVisible = false;
    }

    public void removeAllListener() {
        actionListener = null;
        loginListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

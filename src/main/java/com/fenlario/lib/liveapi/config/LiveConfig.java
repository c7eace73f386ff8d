package com.fenlario.lib.liveapi.config;

import com.dalvenix.core.app.BaseApp;
import com.vellara.app.R;

/** The voice engine account of the app, from its settings (res/values/live.xml). */
public final class LiveConfig {
    private LiveConfig() {
    }

    public static long getAccAppId() {
        return Long.parseLong(BaseApp.getApplication().getString(R.string.live_acc_app_id));
    }

    public static String getAccAppKey() {
        return BaseApp.getApplication().getString(R.string.live_acc_app_key);
    }
}

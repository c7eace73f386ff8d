package com.fenlario.lib.liveapi.config;

import android.content.pm.PackageManager;

import com.dalvenix.core.app.BaseApp;
import com.vellara.app.R;

/** The GME voice engine account of the app, from its settings (res/values/live.xml), and its audio settings. */
public class AppConfig {
    public static final int SPEAKER_VOLUME = 100;
    public static final int RECV_MIX_STREAM_COUNT = 6;
    public static final String ADVANCE_PARAM_VALUE = "1";

    /** A decimal number. */
    public String getAppId() {
        return BaseApp.getApplication().getString(R.string.live_gme_app_id);
    }

    public String getAppKey() {
        return BaseApp.getApplication().getString(R.string.live_gme_app_key);
    }

    public String getAppVersion() {
        try {
            return BaseApp.getApplication().getPackageManager()
                    .getPackageInfo(BaseApp.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

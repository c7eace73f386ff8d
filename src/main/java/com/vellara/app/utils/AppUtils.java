package com.vellara.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App facts from the manifest.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The distribution channel: the manifest's meta-data "CHANNEL", 0 when none is given.
     */
    public static int getDeviceChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("CHANNEL", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

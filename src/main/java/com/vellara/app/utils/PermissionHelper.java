package com.vellara.app.utils;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/** Asks the system for runtime permissions, with the reason shown to the user. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }
}

/*
 * Static access to the application and context held by BaseApp, its top activity, string and color
 * resources, dp/px conversion with the system display density, and queries on other installed
 * apps. The installed-app checks go through getPackageInfo, which turns a package the manager
 * can't find into null.
 */
package com.kerry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.util.NetworkUtil;

/** The app, its resources and screen units, and other apps on the phone. */
public final class AppInstallHelper {
    private AppInstallHelper() {
    }

    public static Application getApp() {
        return BaseApp.getApplication();
    }

    public static Context getAppContext() {
        return BaseApp.getContext();
    }

    public static Context getContext() {
        return BaseApp.getContext();
    }

    public static Activity getCurrentActivity() {
        return BaseApp.gStack.getTopActivity();
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return getContext().getColor(resId);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28. The density is the system's, not the app context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(float px) {
        // Same rounding the other way: 100px at density 3 is 33.33, plus 0.5 truncates to 33.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /** "versionName (versionCode)" of an installed app, or null. */
    public static String getPackageVersionInfo(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        // For example "1.2.0 (120)"; null when the package manager can't find the package.
        return info == null ? null : info.versionName + " (" + info.getLongVersionCode() + ")";
    }

    /** Starts another app by its launcher entry; false when it is not installed. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Needed so a context that is not an activity, such as the application context, can start
        // the other app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            // Flags 0 ask for no extra package details; only whether the package is found matters
            // to the callers here.
            return getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

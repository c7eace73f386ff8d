package com.dalvenix.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's identity and switches, filled by BaseApp when the app starts.
 */
public final class AppContext {
    public static Context gContext;
    /** Name the app gives itself, e.g. in web views' user agent. */
    public static String appName;
    /** The app's tag: pushes whose "application" header names another app are ignored. */
    public static String gTag;
    public static boolean isHallGameMode;
    public static boolean gameEnabled;
    private static boolean sDebug;
    private static String sVersion;
    private static long sVersionCode;

    private AppContext() {
    }

    public static void init(Context context) {
        gContext = context;
        ApplicationInfo info = context.getApplicationInfo();
        appName = String.valueOf(context.getPackageManager().getApplicationLabel(info));
        gTag = context.getPackageName();
        // The in-room games are on: the game room template and the games of the room's game list.
        gameEnabled = true;
        isHallGameMode = true;
        sDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersion = pkg.versionName;
            sVersionCode = pkg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    // This build has no test server, feature switch, alternate theme or text offset: all off.
    public static boolean isTestEnv() {
        return false;
    }

    public static boolean isFeatureOpen() {
        return false;
    }

    public static boolean isAlternateTheme() {
        return false;
    }

    public static boolean isOffsetEnabled() {
        return false;
    }

    /** Whether the app runs with restricted features; never in this build. */
    public static boolean isLimited() {
        return false;
    }

    public static String getVersion() {
        return sVersion;
    }

    public static long getVersionCode() {
        return sVersionCode;
    }
}

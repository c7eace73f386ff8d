// Stand-in for Qigsaw split-APK loading (not served): split APKs cannot be loaded here, so it keeps what it is given and loads nothing; an update only checks that its split-info file is there.
package com.iqiyi.android.qigsaw.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Qigsaw {
    private static Application application;
    private static Object downloader;
    private static b_2 configuration;
    private static final List<String> preloadedSplits = new ArrayList<>();
    private static final List<a_2> lifecycleCallbacks = new ArrayList<>();
    private static String splitInfoVersion;
    private static String splitInfoPath;

    private Qigsaw() {
    }

    public static synchronized void install(Application app, Object splitDownloader, b_2 splitConfiguration) {
        application = app;
        downloader = splitDownloader;
        configuration = splitConfiguration;
    }

    public static void onApplicationCreated() {
    }

    public static synchronized void preloadInstalledSplits(List<String> splitNames) {
        if (splitNames != null) {
            preloadedSplits.addAll(splitNames);
        }
    }

    public static synchronized void registerSplitActivityLifecycleCallbacks(a_2 callbacks) {
        lifecycleCallbacks.add(callbacks);
    }

    /** No split adds resources, so there is nothing to merge. */
    public static void onApplicationGetResources(Resources resources) {
    }

    /** True when the split-info file is there; it is kept as the version to load on the next start. */
    public static synchronized boolean updateSplits(Context context, String newSplitInfoVersion, String newSplitInfoPath) {
        if (newSplitInfoVersion == null || newSplitInfoPath == null || !new File(newSplitInfoPath).isFile()) {
            return false;
        }
        splitInfoVersion = newSplitInfoVersion;
        splitInfoPath = newSplitInfoPath;
        return true;
    }
}

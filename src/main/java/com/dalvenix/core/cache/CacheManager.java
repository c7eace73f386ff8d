package com.dalvenix.core.cache;

import com.dalvenix.core.app.BaseApp;

import java.io.File;

/** Where the app keeps its cached files, by kind. */
public final class CacheManager {
    public enum CacheType {
        /** Files the gallery must not scan (the folder holds a .nomedia mark). */
        NO_MEDIA
    }

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public File getCacheLocationDir(CacheType type) {
        File dir = BaseApp.getApplication().getExternalFilesDir(null);
        return dir != null ? dir : BaseApp.getApplication().getFilesDir();
    }
}

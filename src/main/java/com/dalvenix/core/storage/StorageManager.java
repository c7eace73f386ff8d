package com.dalvenix.core.storage;

import com.dalvenix.core.app.BaseApp;

import java.io.File;

/** The app's folders: its cache, and the root that downloaded resources go under. */
public final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public enum StorageType {
        Cache, ROOT
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public File getDir(StorageType type) {
        File dir = type == StorageType.Cache ? BaseApp.getContext().getCacheDir() : BaseApp.getContext().getFilesDir();
        dir.mkdirs();
        return dir;
    }
}

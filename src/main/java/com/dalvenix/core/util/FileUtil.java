package com.dalvenix.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** File and path helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The last segment of a path or URL, e.g. "a.zip" for "https://host/x/a.zip". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getFileNameNoExtension(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /** Deletes the file or folder at path, with everything in it. */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** The file path behind a file: or content: uri, or null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

package com.vellara.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Pictures read from the app's assets or from files; null when there is none or it can't be read. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}

package com.dalvenix.core.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.dalvenix.core.app.BaseApp;

/** Pictures already loaded once. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** The picture of url from the image cache, or null when it was never loaded; call off the main thread. */
    public static Bitmap bmpFromCache(String url) {
        try {
            return Glide.with(BaseApp.getApplication()).asBitmap().load(url).onlyRetrieveFromCache(true).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}

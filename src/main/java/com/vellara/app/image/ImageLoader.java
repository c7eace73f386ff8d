package com.vellara.app.image;

import android.content.Context;
import android.widget.ImageView;

/** Puts a drawable resource into an image view. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}

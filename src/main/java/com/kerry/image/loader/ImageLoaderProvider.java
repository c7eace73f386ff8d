package com.kerry.image.loader;

/** Hands out the app's image loader. */
public final class ImageLoaderProvider {
    private ImageLoaderProvider() {
    }

    public static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }
}

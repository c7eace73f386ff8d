/*
 * Returns the single ImageLoader, the same one ImageLoader.getInstance gives.
 */
package com.kerry.image.loader;

/** The app's image loader. */
public final class ImageLoaderManager {
    private ImageLoaderManager() {
    }

    public static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }
}

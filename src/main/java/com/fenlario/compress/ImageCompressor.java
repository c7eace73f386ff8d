package com.fenlario.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture in a folder, off the main thread: the longest side is
 * halved until it is at most maxSide px, then the copy is written at the given quality.
 */
public final class ImageCompressor {
    private static final int DEFAULT_MAX_SIDE = 1280;
    private static final int DEFAULT_QUALITY = 80;
    /** Bits of the mask that leave maxSide (16) and keepName (32, false) at their defaults. */
    private static final int DEFAULT_MAX_SIDE_BIT = 16;
    private static final int DEFAULT_KEEP_NAME_BIT = 32;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageCompressor() {
    }

    /** keepName: the copy keeps the picture's file name; else it gets a new one. */
    public static void compress(final Context context, final String imagePath, final String outDir, final CompressCallback callback,
                                int maxSide, boolean keepName, int mask, Object marker) {
        final int side = (mask & DEFAULT_MAX_SIDE_BIT) != 0 || maxSide <= 0 ? DEFAULT_MAX_SIDE : maxSide;
        final boolean sameName = (mask & DEFAULT_KEEP_NAME_BIT) == 0 && keepName;
        new Thread(() -> {
            try {
                File out = compress(imagePath, outDir, side, DEFAULT_QUALITY, sameName);
                MAIN.post(() -> callback.onSuccess(out.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                MAIN.post(() -> callback.onFail(e));
            }
        }, "ImageCompressor").start();
    }

    private static File compress(String imagePath, String outDir, int maxSide, int quality, boolean keepName) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + imagePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imagePath);
        }
        String name = keepName ? new File(imagePath).getName() : "compressed_" + System.currentTimeMillis() + ".jpg";
        File out = new File(outDir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}

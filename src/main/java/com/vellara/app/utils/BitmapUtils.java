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

    /** A width x height picture with text drawn centred in it, in the colour given (#RRGGBB). */
    public static Bitmap createTextBitmap(int width, int height, int textSize, String text, String color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(android.graphics.Color.parseColor(color));
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        float y = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        new android.graphics.Canvas(bitmap).drawText(text == null ? "" : text, width / 2f, y, paint);
        return bitmap;
    }
}

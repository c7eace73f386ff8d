package com.vellara.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Pictures read from the app's assets or from files; null when there is none or it can't be read. */
public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private BitmapUtils() {
    }

    /** The size of a picture of the app's assets (0 x 0 when there is none). */
    public android.graphics.Point getImageSize(String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = com.dalvenix.core.app.BaseApp.getContext().getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new android.graphics.Point();
        }
        return new android.graphics.Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /** The picture scaled to width x height (itself when a size is not above 0). */
    public Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return width <= 0 || height <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The view drawn into a width x height picture, laid out at that size. */
    public Bitmap viewToBitmap(android.view.View view, int width, int height) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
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

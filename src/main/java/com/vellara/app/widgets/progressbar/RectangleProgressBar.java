/*
 * Holds a max (100 by default) and a progress, and each setter stores its value and calls
 * invalidate. onDraw draws the background across the whole view and the progress colour over the
 * part done, both with fully rounded ends. The setters do not clamp values; drawing does.
 */
package com.vellara.app.widgets.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A flat bar: its background colour across, the progress colour over the part done. */
public class RectangleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int rectangleColor = 0x99FFFFFF;
    private int progressColor = 0xFF69A3FF;
    private int max = 100;
    private int progress;

    public RectangleProgressBar(Context context) {
        super(context);
    }

    public RectangleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectangleColor(int color) {
        rectangleColor = color;
        invalidate();
    }

    public void setRectangleProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the part done; the bar shows no number. */
    public void setProgressWithoutText(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Fills the bar whole (the top level). */
    public void fillProgress() {
        progress = max;
        invalidate();
    }

    public void setFull() {
        fillProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(rectangleColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With max or progress at zero or below, only the background is drawn, which also avoids
        // dividing by zero.
        if (max > 0 && progress > 0) {
            paint.setColor(progressColor);
            // The fraction is capped at 1. Width 200 and max 100 give 80 px at progress 40, and
            // the full 200 px at progress 150.
            rect.set(0, 0, getWidth() * Math.min(1f, progress / (float) max), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}

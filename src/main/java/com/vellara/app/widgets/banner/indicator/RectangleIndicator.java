/*
 * Draws count bars in a row and redraws whenever the banner reports a page change.
 */
package com.vellara.app.widgets.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** One small bar per page, the current one white, the others gray. */
public class RectangleIndicator extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unit;
    private int count;
    private int current;

    public RectangleIndicator(Context context) {
        super(context);
        // Density turns the sizes below into dp: each bar 10dp by 4dp, one every 14dp.
        unit = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int current) {
        this.count = count;
        this.current = current;
        // A new count changes the width, hence the new layout as well as the redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; e.g. 3 pages at density 2 give 84 by 8 pixels, the last bar
        // ending at 76.
        setMeasuredDimension((int) (count * 14 * unit), (int) (4 * unit));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88888888);
            canvas.drawRect(i * 14 * unit, 0, i * 14 * unit + 10 * unit, 4 * unit, paint);
        }
    }
}

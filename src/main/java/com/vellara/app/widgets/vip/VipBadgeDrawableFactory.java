/*
 * Builds a gold GradientDrawable with fully rounded ends whose draw paints the fill and then "V"
 * and the level in white, centred on its bounds. The text size is converted from sp to pixels with
 * the display metrics.
 */
package com.vellara.app.widgets.vip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/** The room VIP badge drawn before a name: a gold pill with "V" and the level. */
public final class VipBadgeDrawableFactory {
    private VipBadgeDrawableFactory() {
    }

    public static GradientDrawable create(Context context, int level, int textSizeSp, int width, int height) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        final String text = "V" + level;
        GradientDrawable badge = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                // Ascent is negative, so subtracting half of descent plus ascent lowers the
                // baseline until the glyphs sit centred vertically.
                canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }
        };
        badge.setColor(Color.parseColor("#D4A34A"));
        // Half the height rounds the ends fully, for example a radius of 10 for a height of 20.
        badge.setCornerRadius(height / 2f);
        badge.setSize(width, height);
        return badge;
    }
}

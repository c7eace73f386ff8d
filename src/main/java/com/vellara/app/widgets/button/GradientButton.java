package com.vellara.app.widgets.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button whose background is a left-to-right gradient with round ends. */
public class GradientButton extends AppCompatTextView {
    public GradientButton(Context context) {
        this(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** start, an optional center and end colors of the background gradient. */
    /** The background running from start through center (null: none) to end, in colour ints. */
    public void setGradientColors(int start, Integer center, int end) {
        setGradientColors(ColorStateList.valueOf(start), center == null ? null : ColorStateList.valueOf(center),
                ColorStateList.valueOf(end));
    }

    public void setGradientColors(ColorStateList start, ColorStateList center, ColorStateList end) {
        int[] colors = center == null
                ? new int[]{start.getDefaultColor(), end.getDefaultColor()}
                : new int[]{start.getDefaultColor(), center.getDefaultColor(), end.getDefaultColor()};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 100);
        setBackground(drawable);
    }
}

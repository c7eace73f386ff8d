/*
 * Shows a horizontal row of square dots for a paged banner, with one dot using the selected image
 * and the rest using the normal image. setCount rebuilds the dots from the resource ids, width and
 * margin stored at that moment. setIndicatorResources, setIndicatorWidth and setIndicatorMargin
 * must therefore come first, and later width or margin changes do not resize dots already built.
 * setCurrentPosition then swaps images between the dot recorded in lastPosition and the new one.
 */
package com.vellara.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvenix.core.util.DisplayUtils2;

import java.util.ArrayList;

public final class BannerIndicator extends LinearLayout {
    private int count;
    private int lastPosition;
    private final ArrayList<ImageView> indicatorImages = new ArrayList<>();
    private int selectedResId;
    private int normalResId;
    private int indicatorWidth;
    private int indicatorMargin;

    public BannerIndicator(Context context) {
        this(context, null, 0);
    }

    public BannerIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BannerIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 0 is LinearLayout.HORIZONTAL and 1 is Gravity.CENTER_HORIZONTAL, so the dots sit in one
        // centered row.
        setOrientation(0);
        setGravity(1);
    }

    public final void setCount(int count) {
        this.count = count;
        // rebuildIndicators draws dot 0 as selected, so lastPosition must point at it again.
        this.lastPosition = 0;
        this.indicatorImages.clear();
        rebuildIndicators();
        // With 0 or 1 dots the row is hidden. INVISIBLE still keeps its space in the layout.
        if (count < 2) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public final void setIndicatorResources(int selectedResId, int normalResId) {
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
    }

    public final void setIndicatorWidth(float f) {
        // Stored in pixels and read only by rebuildIndicators, so it takes effect on the next
        // setCount.
        this.indicatorWidth = DisplayUtils2.dp2px(getContext(), f);
    }

    public final void setIndicatorMargin(float f) {
        this.indicatorMargin = DisplayUtils2.dp2px(getContext(), f);
    }

    public final void setCurrentPosition(int position) {
        // Both lastPosition and position must lie in 0..count-1, or the list throws
        // IndexOutOfBoundsException; with count 0 even index 0 throws. Example: count 3,
        // lastPosition 0, setCurrentPosition(2) turns dot 0 normal, dot 2 selected, and stores 2.
        ImageView imageView = this.indicatorImages.get(this.lastPosition);
        ImageView imageView2 = imageView;
        imageView2.setImageResource(this.normalResId);
        // Setting the same params again makes the view request a new layout after its image
        // changed.
        imageView2.setLayoutParams(imageView2.getLayoutParams());
        ImageView imageView3 = this.indicatorImages.get(position);
        ImageView imageView4 = imageView3;
        imageView4.setImageResource(this.selectedResId);
        imageView4.setLayoutParams(imageView4.getLayoutParams());
        this.lastPosition = position;
    }

    private final void rebuildIndicators() {
        try {
            removeAllViews();
            int margin = this.indicatorMargin;
            int total = this.count;
            for (int i = 0; i < total; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // -2 is WRAP_CONTENT, but both branches overwrite width and height with
                // indicatorWidth, so every dot is a square of that size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                if (i == 0) {
                    imageView.setImageResource(this.selectedResId);
                    layoutParams.width = this.indicatorWidth;
                    layoutParams.height = this.indicatorWidth;
                } else {
                    imageView.setImageResource(this.normalResId);
                    layoutParams.width = this.indicatorWidth;
                    layoutParams.height = this.indicatorWidth;
                }
                this.indicatorImages.add(imageView);
                addView(imageView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a centred row of dots for a banner: one wide selected dot and small dots for the other
 * pages. setCount rebuilds the dots with the first one selected, and creates no dots for one page
 * or fewer. setCurrentPosition shrinks the previously selected dot to 5×5dp and widens the new one
 * to 9×5dp, using lastPosition to know which dot to reset.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellara.skin.R;
import com.dalvenix.core.util.DisplayUtils2;

import java.util.ArrayList;

/**
 * @ClassName ZoneBannerIndicator
 */
public final class ZoneBannerIndicator extends LinearLayout {
    public ZoneBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneBannerIndicator(Context context) {
        this(context, null, 0);
    }

    public ZoneBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The page count last passed to setCount. Dots are only built when it is above 1.
     */
    private int count;
    private final ArrayList<ImageView> indicatorImages = new ArrayList<>();
    private int lastPosition;

    /**
     * Any exception is printed and swallowed, so a failure leaves the view in whatever partial
     * state it reached.
     */
    public final void setCount(int count) {
        try {
            this.count = count;
            // Reset to 0 to match buildIndicators, which draws dot 0 as selected.
            this.lastPosition = 0;
            this.indicatorImages.clear();
            if (this.count > 1) {
                this.buildIndicators();
            } else {
                this.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs setCount to have been called with more than one page, and a position from 0 to
     * count-1. Otherwise the list lookup throws, and nothing here catches it.
     */
    public final void setCurrentPosition(int position) {
        ImageView imageView = this.indicatorImages.get(this.lastPosition);
        imageView.setImageResource(R.drawable.user_zone_banner_unselected_bg);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = DisplayUtils2.dp2px(this.getContext(), 5.0F);
        layoutParams.height = DisplayUtils2.dp2px(this.getContext(), 5.0F);
        imageView.setLayoutParams(layoutParams);
        imageView = this.indicatorImages.get(position);
        imageView.setImageResource(R.drawable.user_zone_banner_selected_bg);
        layoutParams = imageView.getLayoutParams();
        layoutParams.width = DisplayUtils2.dp2px(this.getContext(), 9.0F);
        layoutParams.height = DisplayUtils2.dp2px(this.getContext(), 5.0F);
        imageView.setLayoutParams(layoutParams);
        this.lastPosition = position;
    }


    private final void buildIndicators() {
        try {
            this.removeAllViews();
            // A 1.5dp margin on each side leaves 3dp between neighbouring dots.
            int margin = DisplayUtils2.dp2px(this.getContext(), 1.5F);
            int total = this.count;

            for (int i = 0; i < total; ++i) {
                ImageView imageView = new ImageView(this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Starts as WRAP_CONTENT, but width and height are always overwritten below with
                // the selected or unselected size.
                LayoutParams params = new LayoutParams(-2, -2);
                params.leftMargin = margin;
                params.rightMargin = margin;
                if (i == 0) {
                    imageView.setImageResource(R.drawable.user_zone_banner_selected_bg);
                    params.width = DisplayUtils2.dp2px(this.getContext(), 9.0F);
                    params.height = DisplayUtils2.dp2px(this.getContext(), 5.0F);
                } else {
                    imageView.setImageResource(R.drawable.user_zone_banner_unselected_bg);
                    params.width = DisplayUtils2.dp2px(this.getContext(), 5.0F);
                    params.height = DisplayUtils2.dp2px(this.getContext(), 5.0F);
                }

                this.indicatorImages.add(imageView);
                this.addView((View) imageView, (ViewGroup.LayoutParams) params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Draws one image under the tab titles and slides it as pages scroll. The page callbacks store the
 * page index and scroll fraction, then redraw. onDraw takes the title views from the parent's
 * first child and places the image under the current one, shifted by the fraction.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dianyun.ui.indicateView.a.a.a.c_2;

/** The zone tabs' mark: its image, of the given size, under the middle of the selected title. */
public class ZoneTabIndicator extends View implements c_2 {
    private int indicatorWidth;
    private int indicatorHeight;
    private int yOffset;
    private Drawable image;
    private int position;
    private float offset;

    public ZoneTabIndicator(Context context) {
        super(context);
    }

    public void setIndicatorSize(int width, int height) {
        indicatorWidth = width;
        indicatorHeight = height;
        // The minimum height keeps the view at least as tall as the mark.
        setMinimumHeight(height);
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setImgResId(int resId) {
        // Nothing is redrawn here; the new image appears on the next draw.
        image = ContextCompat.getDrawable(getContext(), resId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until an image is set and the view sits in a ViewGroup.
        if (image == null || !(getParent() instanceof ViewGroup)) return;
        View row = ((ViewGroup) getParent()).getChildAt(0);
        // The parent's first child must be a group that holds a title at index position; otherwise
        // nothing is drawn.
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() <= position) return;
        View title = ((ViewGroup) row).getChildAt(position);
        // The fraction is applied to the current title's width. For a title at left 100 with width
        // 80 and offset 0.5, the centre is 100 + 40 + 40 = 180; with indicatorWidth 20, left is
        // 170.
        float centre = title.getLeft() + title.getWidth() / 2f + offset * title.getWidth();
        int left = (int) (centre - indicatorWidth / 2f);
        // The mark is aligned to the bottom edge, and yOffset lifts it by that many pixels.
        int top = getHeight() - indicatorHeight - yOffset;
        image.setBounds(left, top, left + indicatorWidth, top + indicatorHeight);
        image.draw(canvas);
    }
}

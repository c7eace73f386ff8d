/*
 * Lays out the first few adapter items as a centred stack of cards, where position 0 is the
 * full-size top card and each card below is scaled down and lifted by a step per position. Each
 * layout pass throws away the current children and rebuilds the stack from the adapter. The
 * adapter count and the CardConfig constants decide how many cards are drawn and how they are
 * offset. There is no scrolling support here, so the stack changes only when layout runs again.
 */
package com.vellara.app.widgets.tantancard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping every attached view first lets each pass rebuild the stack from scratch while
        // still reusing the old views.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) return;

        // At most MAX_VISIBLE_COUNT cards are added, so with fewer items every item is shown.
        int availableCount = Math.min(itemCount, CardConfig.MAX_VISIBLE_COUNT);
        // Iterating from the deepest card up to position 0 adds position 0 last, which draws it
        // above the rest.
        for (int i = availableCount - 1; i >= 0; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Despite its name, this holds the horizontal space left beside the card; half of it
            // is the left edge, which centres the card, and every card's top sits 50 px down.
            final int decoratedMeasuredWidth = getWidth() - getDecoratedMeasuredWidth(view);
            getHeight();
            getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, decoratedMeasuredWidth / 2, 50,
                    decoratedMeasuredWidth / 2 + getDecoratedMeasuredWidth(view), 50 + getDecoratedMeasuredHeight(view));
            // Cards below the top one shrink and move up; the last visible card mirrors the one above it
            if (i > 0) {
                // The X scale always uses i, so the deepest card is narrower than the one above it
                // even though its Y scale, lift and Z match that card; for i = 2 the X scale is 1
                // - 2 * SCALE_STEP.
                view.setScaleX(1 - CardConfig.SCALE_STEP * i);
                if (i < CardConfig.MAX_VISIBLE_COUNT - 1) {
                    view.setScaleY(1 - CardConfig.SCALE_STEP * i);
                    view.setTranslationY(-CardConfig.OFFSET_Y_STEP * i);
                    // Z falls by one Z_STEP per position below the top, so shadows and drawing
                    // order follow the stack.
                    view.setTranslationZ((CardConfig.MAX_VISIBLE_COUNT - 1 - i) * CardConfig.Z_STEP);
                } else {
                    view.setScaleY(1 - CardConfig.SCALE_STEP * (i - 1));
                    view.setTranslationY(-CardConfig.OFFSET_Y_STEP * (i - 1));
                    view.setTranslationZ((CardConfig.MAX_VISIBLE_COUNT - 1 - (i - 1)) * CardConfig.Z_STEP);
                }
            } else {
                // Position 0 is reset to full size with no rotation, since a recycled view may
                // keep transforms from a deeper slot.
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setTranslationZ((CardConfig.MAX_VISIBLE_COUNT - 1) * CardConfig.Z_STEP);
            }
        }

    }

}

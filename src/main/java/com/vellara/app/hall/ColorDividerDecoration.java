/*
 * Reserves a gap of size px after each item of a RecyclerView, to the right for HORIZONTAL and
 * below otherwise, and paints it in the paint's color unless that color is 0. getItemOffsets and
 * onDraw both ask hasDivider, so when showLastDivider is false the last item's gap is dropped from
 * layout and drawing together. With includeEdge, the first item gets edgeSpace before it, and the
 * last item's gap becomes edgeSpace. The setters only change fields, so their effect shows when
 * the list next lays out or draws.
 */
package com.vellara.app.hall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of size px between the items of a list, filled with color (0: transparent), across
 * (HORIZONTAL) or down (VERTICAL) the list.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();
    /**
     * On by default, so every item, the last included, gets a gap.
     */
    private boolean showLastDivider = true;
    private int leftMargin;
    private int edgeSpace;
    private boolean includeEdge;

    public ColorDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /** Vertical dividers start this many px in from the item's left. */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /** The space before the first item and after the last, while the edges are included. */
    public void setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // True for every item while showLastDivider is set or there is no adapter; otherwise false
        // only for the last position, e.g. position 4 of 5 items fails 4 < 4.
        return showLastDivider || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
        if (includeEdge) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            // Example: vertical, size 8, edgeSpace 16, 3 items: item 0 gets top 16 and bottom 8,
            // item 1 bottom 8, and item 2 bottom 16.
            int start = position == 0 ? edgeSpace : 0;
            int end = adapter != null && position == adapter.getItemCount() - 1 ? edgeSpace : 0;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left += start;
                // A zero end keeps the divider gap, and a positive one replaces it rather than
                // adding to it; the same rule holds for the bottom below.
                outRect.right = end > 0 ? end : outRect.right;
            } else {
                outRect.top += start;
                outRect.bottom = end > 0 ? end : outRect.bottom;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Color 0 is transparent, so nothing is painted; the gaps from getItemOffsets still stay.
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Fills the gap to the right of the child, size px wide and as tall as the child.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                // Starts leftMargin px in from the child's left and fills size px below its
                // bottom.
                c.drawRect(child.getLeft() + leftMargin, child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}

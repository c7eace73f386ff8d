/*
 * Sets each cell's offsets from its column, which is the adapter position modulo the span count; a
 * layout manager other than GridLayoutManager counts as one column. Each column's left and right
 * offsets are split so that every cell gets the same total width and neighbouring cells together
 * always make one full gap.
 */
package com.vellara.app.widgets.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontal between columns, vertical between rows; with
 * includeEdge the outer edges get the gaps too.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final boolean includeEdge;

    public SpaceItemDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    /** The same gap between columns and between rows. */
    public SpaceItemDecoration(int space, boolean includeEdge) {
        this(space, space, includeEdge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spans;
        if (includeEdge) {
            // Example with horizontal 12 and 3 spans: columns get left/right of 12/4, 8/8 and
            // 4/12. The outer edges get 12, each inner gap is 4+8 = 12, and every cell gives up
            // 16.
            outRect.left = horizontal - column * horizontal / spans;
            outRect.right = (column + 1) * horizontal / spans;
            outRect.top = position < spans ? vertical : 0;
        } else {
            // With the same numbers: 0/8, 4/4 and 8/0. The outer edges get nothing, inner gaps are
            // 12, and every cell gives up 8.
            outRect.left = column * horizontal / spans;
            outRect.right = horizontal - (column + 1) * horizontal / spans;
            outRect.top = position >= spans ? vertical : 0;
        }
        outRect.bottom = includeEdge ? vertical : 0;
    }
}

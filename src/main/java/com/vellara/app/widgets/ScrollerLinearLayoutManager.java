/*
 * A LinearLayoutManager whose smooth scroll brings the target item's start edge flush with the
 * start of the list. The scroll runs at a speed tied to screen density, and a listener is told
 * when the scroll stops. Index errors during layout and any error starting a smooth scroll are
 * logged instead of thrown.
 */
package com.vellara.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.log.Log2;

public class ScrollerLinearLayoutManager extends LinearLayoutManager {
    private float baseSpeed;
    private OnScrollFinishListener scrollListener;

    public interface OnScrollFinishListener {
        void onScrollFinished();
    }

    public ScrollerLinearLayoutManager(Context context) {
        super(context);
        initScrollSpeed(context);
    }

    public ScrollerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScrollSpeed(context);
    }

    public ScrollerLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initScrollSpeed(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught and printed; other exceptions still
            // propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void initScrollSpeed(Context context) {
        // calculateSpeedPerPixel divides this by densityDpi. Example: density 3, densityDpi 480
        // gives 120 / 480 = 0.25 ms per pixel, so 1000 px takes about 250 ms.
        this.baseSpeed = context.getResources().getDisplayMetrics().density * 40.0f;
    }

    public void setScrollListener(OnScrollFinishListener onScrollFinishListener) {
        this.scrollListener = onScrollFinishListener;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onStop() {
                super.onStop();
                Log2.info("RoomService_historyMessage", "onStop");
                // The listener is read when the scroll stops, so a listener set mid-scroll is
                // still called.
                if (ScrollerLinearLayoutManager.this.scrollListener != null) {
                    ScrollerLinearLayoutManager.this.scrollListener.onScrollFinished();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                Log2.info("RoomService_historyMessage", "onStart");
            }

            // Aligns the target item's start with the start of the list.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // snapPreference is ignored. Example: boxStart 0 and viewStart 300 give -300,
                // lining the item's start up with the list's start.
                return boxStart - viewStart;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return ScrollerLinearLayoutManager.this.baseSpeed / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        try {
            super.startSmoothScroll(smoothScroller);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller gets no sign that the scroll
            // did not start.
            Log2.error("ScrollerLinearLayoutManager", e.toString());
        }
    }
}

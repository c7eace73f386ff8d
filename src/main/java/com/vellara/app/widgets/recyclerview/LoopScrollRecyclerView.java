package com.vellara.app.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself on by a step every interval while it is on screen (direction 1: up,
 * -1: down), and starts again from its first item once it can go no further.
 */
public class LoopScrollRecyclerView extends RecyclerView {
    private int direction = 1;
    private int interval = 3000;
    private int distance;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (distance > 0 && canScrollVertically(direction)) {
                smoothScrollBy(0, direction * distance);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, interval);
        }
    };

    public LoopScrollRecyclerView(Context context) {
        super(context);
    }

    public LoopScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAutoScrollTimeInterval(int interval) {
        this.interval = interval;
    }

    public void setIntervalScrollDistance(int distance) {
        this.distance = distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        postDelayed(step, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(step);
    }
}

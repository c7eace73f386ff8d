/*
 * Moves a one-line avatar list on by one item every 2 seconds once startLoop is called, scrolling
 * so that a new item comes into sight. The loop runnable reposts itself on every run. It is
 * removed when startLoop restarts it from the first item or when the view is detached.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A one-line list of avatars that shows lineSize of them; looping, it moves on by one every few seconds. */
public class LoopInsertRecyclerView extends RecyclerView {
    private static final long LOOP_INTERVAL = 2000;
    /**
     * Number of avatars visible at once; the default 0 keeps the loop from scrolling.
     */
    private int lineSize;
    /**
     * Index of the first visible avatar as the loop tracks it; startLoop resets it to 0.
     */
    private int first;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            // Scrolls only when there are more items than fit on the line; otherwise it just waits
            // for the next tick.
            if (adapter != null && lineSize > 0 && adapter.getItemCount() > lineSize) {
                // With lineSize 3 and 5 items, first goes 0, 1, 2. At 2, 2 + 3 >= 5, so it wraps
                // back to 0.
                first = first + lineSize >= adapter.getItemCount() ? 0 : first + 1;
                // Scrolling to first + lineSize - 1 brings that item in at the end of the line;
                // for example, first 2 with lineSize 3 scrolls to position 4. At first 0 it
                // returns to the start.
                scrollToPosition(first == 0 ? 0 : first + lineSize - 1);
            }
            // Reposted even when nothing scrolled, so items added later start moving without
            // another startLoop.
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public LoopInsertRecyclerView(Context context) {
        super(context);
    }

    public LoopInsertRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    /** Starts moving the avatars on, from the first. */
    public void startLoop() {
        removeCallbacks(loop);
        first = 0;
        postDelayed(loop, LOOP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting runnable; after the view is attached again, startLoop must be
        // called to resume.
        removeCallbacks(loop);
    }
}

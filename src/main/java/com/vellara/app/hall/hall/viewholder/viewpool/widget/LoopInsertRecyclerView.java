package com.vellara.app.hall.hall.viewholder.viewpool.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A one-line list of avatars that shows lineSize of them. */
public class LoopInsertRecyclerView extends RecyclerView {
    private int lineSize;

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
}

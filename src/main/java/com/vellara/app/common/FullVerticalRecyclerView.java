package com.vellara.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that is as tall as all its rows (for lists inside a scrolling page). */
public class FullVerticalRecyclerView extends RecyclerView {
    public FullVerticalRecyclerView(Context context) {
        super(context);
    }

    public FullVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}

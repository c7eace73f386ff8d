package com.vellara.app.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The tags a TagFlowLayout shows, each made into a view by getView. */
public abstract class TagAdapter<T> {
    private final List<T> tags;

    public TagAdapter(List<T> tags) {
        this.tags = tags == null ? new ArrayList<T>() : tags;
    }

    public int getCount() {
        return tags.size();
    }

    public T getItem(int position) {
        return tags.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}

/*
 * Caches a row's children by id; the constructor tags the row with its holder so a recycled row
 * gives the holder back.
 */
package com.vellara.app.widgets.adapter;

import android.util.SparseArray;
import android.view.View;

/** A list row's views, each found once by its id. */
public class CommonViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id with no view stores null, so it is searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}

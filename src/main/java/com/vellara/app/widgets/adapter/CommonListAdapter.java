/*
 * Fills ListView rows: getView inflates layoutId only when the list offers no row to reuse, takes
 * the CommonViewHolder back from a reused row's tag (set by the holder's constructor), and has the
 * subclass's convert write the item into it.
 */
package com.vellara.app.widgets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A ListView adapter whose rows all have one layout; convert fills a row from its item. */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    private final int layoutId;
    private final List<T> data;

    public CommonListAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(CommonViewHolder holder, T entity, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row must have been made by this adapter, since its tag is cast to
        // CommonViewHolder.
        CommonViewHolder holder = convertView == null
                ? new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))
                : (CommonViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getItemView();
    }
}

package com.fenlario.module.hallpage.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The holder of one item in a hall card's list. Its adapter calls initView once the holder is
 * made, and bindData with the card's items and the item's position.
 */
public abstract class BaseCardItemHolder<T> extends RecyclerView.ViewHolder {
    public BaseCardItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void initView(View view);

    public abstract void bindData(List<T> list, int position);
}

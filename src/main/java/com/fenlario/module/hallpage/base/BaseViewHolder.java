package com.fenlario.module.hallpage.base;

import android.view.View;

/** A hall card item holder (the name its card adapters use). */
public abstract class BaseViewHolder<T> extends BaseCardItemHolder<T> {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

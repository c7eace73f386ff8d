package com.fenlario.module.hallpage.base;

import android.view.View;

/** A hall card item holder (the name its card adapters use). */
public abstract class BaseCardViewHolder<T> extends BaseViewHolder<T> {
    public BaseCardViewHolder(View itemView) {
        super(itemView);
    }
}

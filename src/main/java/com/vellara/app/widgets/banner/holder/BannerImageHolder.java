/*
 * Wraps a banner item view that must itself be an ImageView; any other view fails the cast in the
 * constructor.
 */
package com.vellara.app.widgets.banner.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单的ImageView Holder, 外部直接使用即可
 */
public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public BannerImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }
}

package com.vellara.app.widgets.banner.listener;

/** A tap on a banner page: its item and its position in the list. */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}

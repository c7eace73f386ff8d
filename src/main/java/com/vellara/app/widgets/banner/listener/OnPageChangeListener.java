package com.vellara.app.widgets.banner.listener;

/** The banner's page changes; positions are those of the list. */
public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

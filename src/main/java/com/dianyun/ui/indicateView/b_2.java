package com.dianyun.ui.indicateView;

/** The navigator a MagicIndicator shows: it follows the pager's scroll, selection and state. */
public interface b_2 {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

package com.dianyun.ui.indicateView.a.a.a;

/** The mark under the selected tab of a navigator; it follows the pager. */
public interface c_2 {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}

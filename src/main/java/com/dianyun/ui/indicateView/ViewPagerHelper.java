package com.dianyun.ui.indicateView;

import androidx.viewpager.widget.ViewPager;

/** Hands a pager's scroll, selection and scroll state on to its tab strip. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.b(state);
            }
        });
    }
}

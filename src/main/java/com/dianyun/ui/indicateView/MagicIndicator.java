package com.dianyun.ui.indicateView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tab strip above a pager: it shows its navigator and hands on the pager's scroll (a), selection
 * (a) and scroll state (b).
 */
public class MagicIndicator extends FrameLayout {
    private b_2 navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2 getNavigator() {
        return navigator;
    }

    public void setNavigator(b_2 navigator) {
        if (this.navigator == navigator) return;
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void a(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void b(int state) {
        if (navigator != null) navigator.onPageScrollStateChanged(state);
    }
}

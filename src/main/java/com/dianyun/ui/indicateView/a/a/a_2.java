package com.dianyun.ui.indicateView.a.a;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dianyun.ui.indicateView.a.a.a.a;
import com.dianyun.ui.indicateView.a.a.a.c_2;
import com.dianyun.ui.indicateView.a.a.a.d;
import com.dianyun.ui.indicateView.b_2;

/**
 * The common navigator: a row of the adapter's title views with its indicator under them; the
 * selected page's title is selected and the others deselected.
 */
public class a_2 extends LinearLayout implements b_2 {
    private a adapter;
    private c_2 indicator;
    private int selected;
    private boolean adjustMode;

    public a_2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** In adjust mode the titles share the strip's width equally. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        removeAllViews();
        LinearLayout titles = new LinearLayout(getContext());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            if (adjustMode) {
                titles.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            } else {
                titles.addView(title);
            }
        }
        addView(titles);
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) addView((View) indicator);
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (adapter == null || getChildCount() == 0) return;
        LinearLayout titles = (LinearLayout) getChildAt(0);
        for (int i = 0; i < titles.getChildCount(); i++) {
            d title = (d) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, titles.getChildCount());
            } else {
                title.onDeselected(i, titles.getChildCount());
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

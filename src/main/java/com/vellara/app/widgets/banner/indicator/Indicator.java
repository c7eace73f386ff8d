package com.vellara.app.widgets.banner.indicator;

import android.view.View;

/** What shows which page of the banner is on. */
public interface Indicator {
    View getIndicatorView();

    void onPageChanged(int count, int current);
}

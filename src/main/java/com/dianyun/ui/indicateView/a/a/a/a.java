package com.dianyun.ui.indicateView.a.a.a;

import android.content.Context;

/** What a common navigator shows: the number of tabs, each tab's title view and the indicator. */
public abstract class a {
    public abstract int getCount();

    public abstract d getTitleView(Context context, int index);

    public abstract c_2 getIndicator(Context context);
}

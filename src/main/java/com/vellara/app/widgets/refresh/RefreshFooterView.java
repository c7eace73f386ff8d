package com.vellara.app.widgets.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.vellara.app.R;

/** A list's pull-up footer: a line of text while more is loaded. */
public class RefreshFooterView extends TextView implements RefreshFooter {
    public RefreshFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    @Override
    public void onLoadMoreStarted() {
        setText(R.string.refresh_loading);
    }
}

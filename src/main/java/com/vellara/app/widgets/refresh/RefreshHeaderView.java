package com.vellara.app.widgets.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.vellara.app.R;

/** A list's pull-down header: a line of text that says to pull, to let go, or that it refreshes. */
public class RefreshHeaderView extends TextView implements RefreshHeader {
    private boolean enabled = true;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    /** Whether the header shows its text. */
    public RefreshHeaderView enable(boolean enable) {
        enabled = enable;
        return this;
    }

    @Override
    public void onMoving(int offset, float percent) {
        setText(enabled ? getContext().getText(percent >= 1f ? R.string.refresh_release : R.string.refresh_pull) : "");
    }

    @Override
    public void onRefreshStarted() {
        setText(enabled ? getContext().getText(R.string.refresh_refreshing) : "");
    }
}

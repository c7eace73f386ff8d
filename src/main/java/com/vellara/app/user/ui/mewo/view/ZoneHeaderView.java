package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.RefreshHeader;

/**
 * The zone's pull-down header: it shows nothing itself, but tells its listener how far the page is
 * pulled (the banner grows with it) and when a refresh starts.
 */
public class ZoneHeaderView extends FrameLayout implements RefreshHeader {
    private ZoneHeaderOffsetListener listener;

    public ZoneHeaderView(Context context) {
        super(context);
    }

    public void setOffsetChangeListener(ZoneHeaderOffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMoving(int offset, float percent) {
        if (listener != null) listener.onOffset(offset);
    }

    @Override
    public void onRefreshStarted() {
        if (listener != null) listener.onRefreshTriggered();
    }

    public interface ZoneHeaderOffsetListener {
        void onRefreshTriggered();

        void onOffset(int offset);
    }
}

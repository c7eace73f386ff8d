/*
 * Shows a centred spinner only while a refresh runs. It starts invisible, becomes visible when a
 * refresh starts and turns invisible again when the refresh finishes.
 */
package com.vellara.app.im.weight.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.RefreshHeader;

/**
 * The pull header of the chat list: a spinner that turns while older messages load.
 */
public class WeChatHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar progress;

    public WeChatHeader(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // INVISIBLE rather than GONE keeps the spinner's space, so the header does not change
        // size.
        progress.setVisibility(INVISIBLE);
    }

    @Override
    public void onRefreshStarted() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshFinished() {
        progress.setVisibility(INVISIBLE);
    }
}

/*
 * When run, loads the mate regulation page URL into the given web view; a null view is skipped,
 * and any exception is printed and swallowed. MateRegulationDialog posts it to the UI thread.
 */
package com.vellara.app.mate.view;

import com.lansabex.widget.HWebView;
import com.talrelin.miya.config.AppUrlConfig;

final class LoadUrlTask implements Runnable {
    final HWebView webView;

    LoadUrlTask(HWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            if (this.webView != null) {
                this.webView.loadUrl(AppUrlConfig.getMateRegulationUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

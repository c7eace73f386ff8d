/*
 * Shows a rule page for one user in a web view inside a dialog. onUpdate first sizes the dialog
 * and wipes the web view cache and cookies. It then gives the web view a transparent background,
 * adds the app name to its user agent and attaches the chrome and view clients. Last, it posts the
 * page load to the UI thread, using the URL from the app URL config for the stored uid with a
 * timestamp added. The close button dismisses the dialog.
 */
package com.talrelin.miya.game.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lansabex.bridge.JSBridge;
import com.lansabex.core.TaskExecutor;
import com.lansabex.widget.HWebChromeClient;
import com.lansabex.widget.HWebView;
import com.lansabex.widget.HWebViewClient;
import com.vellara.app.activitys.webview.LiveApi;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.talrelin.miya.config.AppUrlConfig;
import com.talrelin.miya.game.R;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.app.BaseApp;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

public final class GameZhuoQiuRuleDialog extends ShowDialog {
    /**
     * User id passed to the rule URL builder; it is fixed for the life of the dialog.
     */
    private final long uid;

    public GameZhuoQiuRuleDialog(Context context, long uid) {
        super(context);
        this.uid = uid;
    }

    public final long getUid() {
        return uid;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.game_rule_dialog_layout;
    }

    @Override
    public void onUpdate(DialogHelper dialogHelper) {
        // Cookies are cleared before any load, so the page starts without session state left by an
        // earlier visit.
        setCanceledOnTouchOutside(true);
        widthScale(0.92f);
        clearCookies();
        HWebView hWebView = (HWebView) findViewById(R.id.dataView);
        if (hWebView != null) {
            hWebView.setBackgroundColor(0);
        }
        HWebView hWebView2 = (HWebView) findViewById(R.id.dataView);
        if (hWebView2 != null) {
            Drawable background = hWebView2.getBackground();
            if (background != null) {
                background.setAlpha(0);
            }
        }
        JSBridge.registJSBridgeClient(LiveApi.class);
        HWebView hWebView3 = (HWebView) findViewById(R.id.dataView);
        if (hWebView3 != null) {
            WebSettings settings = hWebView3.getSettings();
            if (settings != null) {
                // Appends a space, the app name and a slash to the existing agent, so "X" becomes
                // "X AppName/".
                settings.setUserAgentString(settings.getUserAgentString() + " " + AppContext.appName + "/");
            }
        }
        hWebView = (HWebView) findViewById(R.id.dataView);
        if (hWebView != null) {
            hWebView.setBackgroundColor(0);
        }
        hWebView2 = (HWebView) findViewById(R.id.dataView);
        if (hWebView2 != null) {
            Drawable background2 = hWebView2.getBackground();
            if (background2 != null) {
                background2.setAlpha(0);
            }
        }
        hWebView = (HWebView) findViewById(R.id.dataView);
        if (hWebView != null) {
            hWebView.setWebChromeClient(new HWebChromeClient());
        }
        hWebView = (HWebView) findViewById(R.id.dataView);
        if (hWebView != null) {
            hWebView.setWebViewClient(new HWebViewClient());
        }
        // The load runs as a UI-thread task after the setup above. Any exception from building the
        // URL or loading it is printed, and the dialog stays open without content.
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    HWebView hWebView = (HWebView) GameZhuoQiuRuleDialog.this.findViewById(R.id.dataView);
                    if (hWebView != null) {
                        GameZhuoQiuRuleDialog dialog = GameZhuoQiuRuleDialog.this;
                        String zhuoQiuRuleUrl = AppUrlConfig.getZhuoQiuRuleUrl(dialog.getUid());
                        String url = dialog.addTimestamp(zhuoQiuRuleUrl);
                        hWebView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GameZhuoQiuRuleDialog.this.dismiss();
            }
        });
    }

    // Adds a "t" timestamp query parameter, unless one is already present, so the page is not served from cache
    private final String addTimestamp(String it) {
        try {
            Uri uri = Uri.parse(it);
            if (!uri.getBooleanQueryParameter("t", false)) {
                String uri2 = uri.buildUpon().appendQueryParameter("t", String.valueOf(System.currentTimeMillis())).build().toString();
                return uri2;
            }
        } catch (Exception e) {
        }
        return it;
    }

    @Override
    public void show() {
        // Checking isShowing first makes repeated show calls harmless while the dialog is already
        // up.
        if (!isShowing()) {
            super.show();
        }
    }

    private final void clearCookies() {
        // createInstance makes sure the sync manager exists for the pre-21 sync branch below.
        CookieSyncManager.createInstance(BaseApp.getApplication());
        HWebView hWebView = (HWebView) findViewById(R.id.dataView);
        if (hWebView != null) {
            hWebView.clearCache(true);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        // On API 21 and above the cookie manager flushes the removal itself; older versions
        // persist it through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}

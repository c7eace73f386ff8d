/*
 * A centered, dimmed dialog that shows the mate regulation web page. onStart sizes the window to
 * wrap its content over a transparent background. onUpdate takes the web view from the layout,
 * wipes its cache and the shared cookies, registers the LiveApi bridge and appends the app name to
 * the user agent. It then makes the page background transparent and installs pass-through clients.
 * Last, it posts a LoadUrlTask to the UI thread so the URL loads after all this setup, and each
 * step tolerates a null helper or web view.
 */
package com.vellara.app.mate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansabex.bridge.JSBridge;
import com.lansabex.core.TaskExecutor;
import com.lansabex.widget.HWebChromeClient;
import com.lansabex.widget.HWebView;
import com.lansabex.widget.HWebViewClient;
import com.vellara.app.activitys.webview.LiveApi;
import com.vellara.app.mate.R;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.app.BaseApp;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public final class MateRegulationDialog extends ShowDialog {
    public MateRegulationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();
            mLayoutParams.gravity = Gravity.CENTER;
            mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A color of 0 is fully transparent, so only the layout's own background shows; the
            // dim flag darkens whatever is behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mate_dialog_regulation;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        HWebView webView = null;
        if (helper != null) {
            webView = (HWebView) helper.getView(R.id.hb_mate_regulation_content);
        }
        // Runs before the load is posted, so the page starts with no stored cookies or cached
        // content.
        clearCookiesAndCache(webView);

        JSBridge.registJSBridgeClient(LiveApi.class);

        WebSettings settings = webView != null ? webView.getSettings() : null;
        if (settings != null) {
            // Appends a space, the app name and a slash to whatever agent string the settings
            // already hold.
            settings.setUserAgentString(settings.getUserAgentString() + " " + AppContext.appName + "/");
        }

        if (webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (webView != null) {
            if (webView.getBackground() != null) {
                // Setting the background alpha to zero as well as the transparent color lets the
                // dialog's layout show through the page.
                webView.getBackground().setAlpha(0);
            }
        }

        if (webView != null) {
            webView.setWebViewClient(new RegulationWebViewClient());
        }
        if (webView != null) {
            webView.setWebChromeClient(new RegulationChromeClient());
        }

        // The task checks for a null web view itself, so it is posted whether or not one was
        // found.
        TaskExecutor.runTaskOnUiThread(new LoadUrlTask(webView));
    }

    private final void clearCookiesAndCache(HWebView webView) {
        // The CookieSyncManager instance has to exist before getInstance is used in the pre-21
        // branch below.
        CookieSyncManager.createInstance(BaseApp.getApplication());
        if (webView != null) {
            webView.clearCache(true);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are removed through the CookieManager singleton, so they are cleared for every
        // web view that uses it, not just this one.
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        // flush persists the cleared cookie store on API 21 and up; older devices use
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Both overrides only call super, keeping HWebViewClient behaviour for this dialog.
     */
    private final class RegulationWebViewClient extends HWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    private final class RegulationChromeClient extends HWebChromeClient {
        @Override public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }
}

/*
 * Shows a full-screen, transparent dialog that loads the web page passed in its "url" argument.
 * setView first reads the argument and then prepares the web view: it wipes the cache and cookies,
 * registers the LiveApi bridge, appends the app name to the user agent, and posts the load on the
 * UI thread with a timestamp query added. The inner web client decides what each navigation does.
 * A non-empty link whose scheme is not http closes this dialog and opens a half-screen recharge
 * dialog instead, while any other link also closes the dialog.
 */
package com.vellara.app.activitys.webview

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lansabex.bridge.JSBridge
import com.lansabex.core.TaskExecutor
import com.lansabex.widget.HWebChromeClient
import com.lansabex.widget.HWebViewClient
import com.kerry.AppInstallHelper
import com.kerry.core.ResourceTool
import com.vellara.app.R
import com.talrelin.miya.config.AppUrlConfig
import com.dalvenix.core.AppContext
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.ui.baseview.BaseDialogFragment
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.dialog_first_recharge.*

/**
 *  首次充值活动
 */
@Route(path = "/common/webview/FirstRechargeDialog")
class FirstRechargeDialog : BaseDialogFragment() {
    // Target page address; it stays empty when the dialog has no arguments or no "url" key.
    private var mUrl = ""

    override fun getContentViewId(): Int {
        return R.layout.dialog_first_recharge_web
    }

    override fun findView() {
    }

    override fun initBefore() {
    }

    override fun setView() {
        // initArgs has to run first because initWebView reads mUrl when it builds the load
        // request.
        initArgs()
        initWebView()
    }

    override fun setListener() {
    }

    private fun initArgs() {
        val bundle = arguments
        if (null != bundle) {
            mUrl = bundle.getString("url", "")
        }
    }

    private fun initWebView() {
        // Clearing before the load means the page starts without cached files or cookies from
        // earlier sessions.
        clearCache()

        JSBridge.registJSBridgeClient(LiveApi::class.java)
        // Adds a space, the app name and a trailing slash to the existing agent string, so the
        // page can see which app is hosting it.
        webView.settings.userAgentString = "${webView.settings.userAgentString} ${AppContext.appName}/"
        // Color 0 together with background alpha 0 makes the web view fully transparent, so the
        // dimmed dialog window shows wherever the page paints nothing.
        webView.setBackgroundColor(0)
        webView.background.alpha = 0
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebViewChromeClient()
        TaskExecutor.runTaskOnUiThread {
            try {
                webView.loadUrl(getUri(mUrl))
            } catch (e: Exception) {
            }
        }
    }

    private fun getUri(url: String): String {
        try {
            val uri = Uri.parse(url)
            val update = uri.getBooleanQueryParameter("t", false)
            if (!update) {
                val builder = uri.buildUpon()
                builder.appendQueryParameter("t", System.currentTimeMillis().toString())
                return builder.build().toString()
            }
        } catch (e: Exception) {
        }
        return url
    }

    private fun clearCache() {
        // Creating the sync manager instance here lets getInstance in the older-platform branch
        // below find one.
        CookieSyncManager.createInstance(BaseApp.getApplication())
        webView.clearCache(true)
        val cookieManager = CookieManager.getInstance()
        // Session cookies are removed first, then every cookie, and the branch below persists the
        // removal.
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookie()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }

    }

    // The window is adjusted in onStart, when the dialog's window exists. It fills the screen, is
    // centred, dims what lies behind it and has a transparent background, so only the page and the
    // dim show.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window

            if (window != null) {
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(0))
            }
        }
    }

    private inner class WebViewChromeClient : HWebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!TextUtils.isEmpty(title) && title!!.contains("http")) {
            }
        }
    }

    private inner class WebViewClient : HWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (view != null) {
                val title = view.title
                if (title != null && !TextUtils.isEmpty(title) && title.contains("http")) {
                }
            }
        }

        /**
         * A non-empty URL that does not start with http is consumed by returning true. If the view
         * has a context, a recharge dialog opens and this one is dismissed, and any exception on
         * the way also returns true. Every other URL dismisses this dialog and returns false, so
         * the web view loads it itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (!TextUtils.isEmpty(url) && !url!!.startsWith("http") && !url.startsWith("https")) {
                try {
                    if (view != null && view.context != null) {
                        val dm = AppInstallHelper.getContext().resources.displayMetrics
                        val heightPixels = dm.heightPixels

                        // The dialog height is half the screen height. For a 1920-pixel screen
                        // that is 960 px, which px2dp converts to dp before it is passed as
                        // "dialogHeight".
                        val dialogHeight = heightPixels.toFloat() / 2f
                        val localUri = Uri.parse(AppUrlConfig.getRechargeUrl())
                        val localBuilder = localUri.buildUpon()
                        // The recharge URL always carries price=0.
                        localBuilder.appendQueryParameter("price", "0")
                        val xWebViewDialogFragment = ARouter.getInstance().build("/common/webview/XWebViewDialogFragment")
                                .withFloat("dialogHeight", ResourceTool.px2dp(dialogHeight).toFloat())//设置弹窗的高度
                                .withString("url", localBuilder.toString())
                                .navigation() as XWebViewDialogFragment
                        // The new dialog is shown before this one is dismissed. A null activity
                        // throws here, the catch then takes over and still returns true.
                        xWebViewDialogFragment.show(activity?.supportFragmentManager!!, "XWebViewDialogFragment")
                        dismiss()
                        return true
                    } else {
                        return false
                    }
                } catch (e: Exception) {
                    return true
                }
            }
            dismiss()
            return false
        }
    }
}

/*
 * findView looks up the web view and the title view, setView reads the arguments into the toolbar,
 * the title and the web view and loads the page, and setListener wires the back button.
 * onDestroyView frees the web view, and onDestroy then notifies the registered listener.
 */
package com.vellara.app.activitys.webview

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.dalvenix.core.ui.baseview.BaseFragment
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vellara.app.R

/**
 * The web page, opened at "/common/webview/WebViewFragment" with the extras its hosts hand on:
 * url, title (else the page's own title, unless HIND_TITLE), isShowToolbar, canLeave (back closes
 * the page once it has no history) and isBgTransparent. Its host learns when it is destroyed.
 */
class WebViewFragment : BaseFragment() {

    interface OnDestroyListener {
        fun onDestroy()
    }

    private var mOnDestroyListener: OnDestroyListener? = null
    private var mWebView: WebView? = null
    private var mTitleView: TextView? = null

    fun setOnDestroyListener(listener: OnDestroyListener) {
        mOnDestroyListener = listener
    }

    override fun getContentViewId(): Int {
        return R.layout.common_fragment_webview
    }

    override fun findView() {
        mWebView = mContentView.findViewById(R.id.webView)
        mTitleView = mContentView.findViewById(R.id.tv_title)
    }

    override fun setView() {
        val args = arguments
        val title = args?.getString("title") ?: ""
        val hideTitle = args?.getBoolean("HIND_TITLE", false) ?: false
        // The toolbar shows when isShowToolbar is true or absent (missing arguments count as
        // absent); only an explicit false hides it.
        mContentView.findViewById<View>(R.id.toolbar).visibility =
            if (args?.getBoolean("isShowToolbar", true) != false) View.VISIBLE else View.GONE
        mTitleView?.text = if (hideTitle) "" else title
        // Without a web view in the layout, only the toolbar is set up and no page loads.
        val webView = mWebView ?: return
        if (args?.getBoolean("isBgTransparent", false) == true) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                // title is the argument captured in setView, so the page's title only fills the
                // bar when no title was passed and HIND_TITLE is off.
                if (title.isEmpty() && !hideTitle) {
                    mTitleView?.text = pageTitle
                }
            }
        }
        webView.loadUrl(args?.getString("url") ?: "")
    }

    override fun setListener() {
        mContentView.findViewById<View>(R.id.iv_back).setOnClickListener {
            val webView = mWebView
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else if (arguments?.getBoolean("canLeave", true) != false) {
                activity?.finish()
            }
        }
    }

    fun refresh() {
        mWebView?.reload()
    }

    override fun onDestroyView() {
        // The web view is freed before super and then cleared, so a later refresh does nothing.
        mWebView?.destroy()
        mWebView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mOnDestroyListener?.onDestroy()
    }
}

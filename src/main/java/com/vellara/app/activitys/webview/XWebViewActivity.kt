/*
 * Activity that hosts WebViewFragment. setView reads the title, URL, leave and toolbar flags, a
 * hide-title flag and share fields from the intent, and passes them on unchanged under the same
 * keys to the fragment. The activity closes when the fragment is destroyed or when the URL does
 * not start with http. As an IXWebView it lets XWebViewPresenter refresh the page, close the
 * activity or handle a recharge.
 */
package com.vellara.app.activitys.webview

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lansabex.utils.ActivityStatusBar
import com.vellara.app.R
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity

@Route(path = "/common/webview/XWebViewActivity")
class XWebViewActivity : SplitSupportMVPActivity<IXWebView, XWebViewPresenter>(), IXWebView {

    private var mWebViewFragment: WebViewFragment? = null
    /**
     * Read from the "HIND_TITLE" extra; false when absent.
     */
    private var hintTitle: Boolean = false
    private var mTitle = ""
    private var mUrl = ""
    /**
     * Both flags default to true when the intent has no such extra.
     */
    private var mCanLeave = true
    private var mIsShowTitle = true

    /**
     * The share fields become empty strings when their extras are missing, so the fragment never
     * receives null for them.
     */
    private var mShareType: String? = ""
    private var mShareUrl: String? = ""
    private var mContent: String? = ""
    private var mThumb: String? = ""
    private var mShareTitle: String? = ""


    override fun getContentViewId(): Int {
        return R.layout.common_xwebview
    }


    private fun initData() {
        val intent = intent
        if (intent != null) {
            mTitle = intent.getStringExtra("title") ?: ""
            mUrl = intent.getStringExtra("url") ?: ""
            mCanLeave = intent.getBooleanExtra("canLeave", true)
            mIsShowTitle = intent.getBooleanExtra("isShowToolbar", true)
            mShareType = intent.getStringExtra("shareType") ?: ""
            mShareUrl = intent.getStringExtra("shareUrl") ?: ""
            mContent = intent.getStringExtra("content") ?: ""
            mThumb = intent.getStringExtra("thumb") ?: ""
            mShareTitle = intent.getStringExtra("shareTitle") ?: ""
            hintTitle = intent.getBooleanExtra("HIND_TITLE", false)
        }
    }

    override fun createPresenter(): XWebViewPresenter {
        return XWebViewPresenter()
    }


    override fun findView() {
    }

    override fun setView() {

        // The status bar style is applied before initData runs and before the fragment is built.
        ActivityStatusBar.setDrakStatusBar(this)
        initData()
        mWebViewFragment = ARouter.getInstance().build("/common/webview/WebViewFragment")
            .withString("title", mTitle)
            .withString("url", mUrl)
            .withBoolean("canLeave", mCanLeave)
            .withBoolean("isShowToolbar", mIsShowTitle)
            .withBoolean("HIND_TITLE", hintTitle)
            .withString("shareType", mShareType)
            .withString("shareUrl", mShareUrl)
            .withString("content", mContent)
            .withString("thumb", mThumb)
            .withString("shareTitle", mShareTitle)
            .navigation() as WebViewFragment

        mWebViewFragment?.let {
            it.setOnDestroyListener(object : WebViewFragment.OnDestroyListener {
                override fun onDestroy() {
                    finish()
                }
            })
            loadRootFragment(R.id.fl_container, it)
        }
        if (!mUrl.startsWith("http")) {
            finish()
        }
    }

    override fun setListener() {

    }

    override fun refresh() {
        mWebViewFragment?.refresh()
    }

    override fun destroy() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebViewFragment = null
    }

    /**
     * A recharge page closes the activity; any other page is reloaded through the fragment.
     */
    override fun onAssetsRechargeSuccess() {
        if (mUrl.contains("commonality/recharge")) {
            finish()
        } else {
            refresh()
        }
    }

    /**
     * Returns the intent's URL, or an empty string when the intent had none.
     */
    override fun getInitUrl(): String {
        return mUrl
    }

    override fun onRoomUIFinish() {

    }
}

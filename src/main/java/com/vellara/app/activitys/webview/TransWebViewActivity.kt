/*
 * Base activity that hosts WebViewFragment in a full-width window anchored to the bottom, with the
 * toolbar hidden and a transparent background. setView reads "title" and "url" from the intent and
 * builds the fragment through ARouter. The activity finishes when the fragment is destroyed or
 * when the URL does not start with http. As an IXWebView it lets XWebViewPresenter refresh the
 * page, close the activity or react to a recharge.
 */
package com.vellara.app.activitys.webview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.alibaba.android.arouter.launcher.ARouter
import com.vellara.app.R
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.crash.CrashProxy

/**
 * 自定义弹窗
 */
abstract class TransWebViewActivity : SplitSupportMVPActivity<IXWebView, XWebViewPresenter>(), IXWebView {

    private var mWebViewFragment: WebViewFragment? = null
    private var mTitle = ""
    private var mUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The window feature is requested before super.onCreate because features have to be
            // set before content is added. Any failure is reported and the activity closes.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            CrashProxy.postCatchedException(e)
            finish()
        }
    }

    private fun initData() {
        val intent = intent
        if (intent != null) {
            mTitle = intent.getStringExtra("title") ?: ""
            mUrl = intent.getStringExtra("url") ?: ""
        }
    }


    override fun createPresenter(): XWebViewPresenter {
        return XWebViewPresenter()
    }

    override fun setView() {
        initData()
        mWebViewFragment = ARouter.getInstance().build("/common/webview/WebViewFragment")
            .withString("title", mTitle)
            .withString("url", mUrl)
            .withBoolean("isShowToolbar", false)
            .withBoolean("isBgTransparent", true)
            .navigation() as WebViewFragment

        mWebViewFragment?.let {
            it.setOnDestroyListener(object : WebViewFragment.OnDestroyListener {
                override fun onDestroy() {
                    finish()
                }
            })
            loadRootFragment(R.id.fl_container, it)
        }
        // This check runs after the fragment is loaded, so an empty or non-http URL closes the
        // activity right away.
        if (!mUrl.startsWith("http")) {
            finish()
        }
    }

    override fun findView() {

        // Sets the window width to the display width and anchors it to the bottom. The attributes
        // are reassigned at the end so the changes take effect.
        val dm = windowManager.defaultDisplay
        val window = window
        val lp = window.attributes
        lp.width = (dm.width * 1).toInt()
        lp.gravity = Gravity.BOTTOM

        window.attributes = lp

        // The layout may not contain topView. When it does, a tap on it closes the activity.
        val topView = findViewById<View>(R.id.topView)
        if (topView != null) {
            topView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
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
        // Dropping the reference makes a later refresh do nothing.
        mWebViewFragment = null
    }

    /**
     * When the page is a recharge page the activity closes, and any other page reloads instead.
     */
    override fun onAssetsRechargeSuccess() {
        if (mUrl.contains("commonality/recharge")) {
            finish()
        } else {
            refresh()
        }
    }

    override fun getInitUrl(): String {
        return mUrl
    }

    override fun onRoomUIFinish() {
        finish()
    }
}

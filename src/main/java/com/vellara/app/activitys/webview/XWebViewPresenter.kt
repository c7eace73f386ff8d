package com.vellara.app.activitys.webview

import com.dalvenix.core.ui.mvp.BasePresenter

/**
 * Presenter of the web screens.
 */
class XWebViewPresenter : BasePresenter<IXWebView>()

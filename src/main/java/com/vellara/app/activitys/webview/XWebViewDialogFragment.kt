/*
 * Shows a page in a dialog anchored to the bottom of the screen. The dialog's whole content view
 * is the web view built in onCreateView, and onStart sizes the window.
 */
package com.vellara.app.activitys.webview

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kerry.AppInstallHelper
import com.lansabex.widget.HWebView
import com.dalvenix.core.ui.baseview.BaseDialogFragment

/**
 * A web page ("url") in a dialog along the bottom of the screen, "dialogHeight" dp high
 * (route "/common/webview/XWebViewDialogFragment").
 */
class XWebViewDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return HWebView(requireContext()).apply { loadUrl(arguments?.getString("url") ?: "") }
    }

    override fun onStart() {
        super.onStart()
        // dialogHeight is in dp; when it is missing or zero the height is 0 px and the window
        // wraps its content instead, full width either way.
        val height = AppInstallHelper.dip2px(arguments?.getFloat("dialogHeight") ?: 0f)
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

package com.vellara.app.mate.view.dialog

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter

/** The mate report of a player: its web page, opened in the web screen. */
class MateReportDialog {
    fun show(activity: FragmentActivity?, uid: Long, url: String) {
        if (activity == null || activity.isFinishing) {
            return
        }
        ARouter.getInstance().build("/common/webview/XWebViewActivity").withString("url", url)
            .withLong("uid", uid).navigation(activity)
    }
}

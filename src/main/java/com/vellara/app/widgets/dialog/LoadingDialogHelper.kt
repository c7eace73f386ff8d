package com.vellara.app.widgets.dialog

import android.app.Activity
import com.vellara.app.loading.LoadingHelper
import java.lang.ref.WeakReference

/** The loading dialog of a panel that has no activity of its own at hand: it keeps the last one. */
object LoadingDialogHelper {
    private var shownOn: WeakReference<Activity>? = null

    @JvmStatic
    fun show(activity: Activity, cancelable: Boolean, delay: Float) {
        shownOn = WeakReference(activity)
        LoadingHelper.showLoading(activity, cancelable)
    }

    @JvmStatic
    fun dismiss() {
        shownOn?.get()?.let { LoadingHelper.dismissLoading(it) }
        shownOn = null
    }
}

/*
 * Keeps at most one loading dialog per activity in a weak map and creates it on the first show.
 * The map holds its activity keys weakly, so a finished activity is not kept reachable through it.
 */
package com.vellara.app.loading

import android.app.Activity
import com.dalvenix.core.ui.Toast2
import com.vellara.app.widgets.LoadingDialog
import java.util.WeakHashMap

/** One loading dialog per activity: shown while a request runs, dismissed when it ends. */
object LoadingHelper {
    private val dialogs = WeakHashMap<Activity, LoadingDialog>()

    @JvmStatic
    @JvmOverloads
    fun showLoading(activity: Activity, cancelable: Boolean = false, dimAmount: Float = 0.5f) {
        // The call does nothing for a finishing or destroyed activity, which cannot show a dialog.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = dialogs.getOrPut(activity) { LoadingDialog(activity) }
        dialog.setCancelable(cancelable)
        dialog.window?.setDimAmount(dimAmount)
        // A repeated show only updates cancelable and dim on the dialog that is already open.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @JvmStatic
    fun dismissLoading(activity: Activity) {
        // Removing the entry means the next show builds a new dialog; when no dialog is stored,
        // nothing happens.
        dialogs.remove(activity)?.dismiss()
    }

    @JvmStatic
    fun hideLoading(activity: Activity) {
        dismissLoading(activity)
    }

    /** Ends the activity's loading and shows msg. */
    @JvmStatic
    fun showMsgToast(activity: Activity, msg: String?) {
        dismissLoading(activity)
        Toast2.show(msg)
    }
}

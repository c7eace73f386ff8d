package com.dalvenix.core.util

/**
 * Bookkeeping around showing the app's prompt dialogs.
 */
object DialogUtil {
    /** Marks a prompt dialog as up; DialogStateHelper.reset clears it when the dialog goes. */
    fun beforeShowDialog() {
        DialogStateHelper.isDialogShowing = true
    }
}

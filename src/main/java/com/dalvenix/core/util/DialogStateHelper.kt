package com.dalvenix.core.util

/**
 * Whether one of the app's prompt dialogs is up, so that no second one is stacked on it.
 */
object DialogStateHelper {
    @Volatile
    var isDialogShowing = false

    fun reset() {
        isDialogShowing = false
    }
}

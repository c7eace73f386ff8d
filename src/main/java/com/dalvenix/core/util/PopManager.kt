package com.dalvenix.core.util

import android.app.Activity
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.AppEvents
import com.dalvenix.core.app.BaseApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows pop-up dialogs one at a time, on the top activity: show queues a dialog last, showInTop
 * next. A dialog waiting for an activity is shown when one comes to the front.
 */
object PopManager {
    private val queue = ArrayDeque<PopDialogFactory>()
    private var showing = false
    private var current: PopDialog? = null
    private var showingOn: Activity? = null

    init {
        EventBus.register(this)
    }

    @JvmStatic
    fun show(factory: PopDialogFactory) {
        BaseApp.gMainHandle.post {
            queue.addLast(factory)
            next()
        }
    }

    @JvmStatic
    fun showInTop(factory: PopDialogFactory) {
        BaseApp.gMainHandle.post {
            queue.addFirst(factory)
            next()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityChange(event: AppEvents.ActivityChangeEvent) {
        next()
    }

    /** Closes the dialog shown now if it is of the type. */
    @JvmStatic
    fun dismissShowing(type: Class<*>) {
        val dialog = current
        if (type.isInstance(dialog) && dialog is android.app.Dialog) {
            dialog.dismiss()
        }
    }

    private fun next() {
        // A dialog whose screen was destroyed without closing it holds the turn no longer.
        if (showingOn?.isDestroyed == true) showing = false
        val activity = BaseApp.gStack.topActivity
        while (!showing && activity != null && queue.isNotEmpty()) {
            val factory = queue.removeFirst()
            val dialog = factory.createDialog(activity) ?: continue
            showing = true
            current = dialog
            showingOn = activity
            dialog.setOnDismissListener {
                showing = false
                current = null
                showingOn = null
                factory.onDialogDismiss()
                next()
            }
            dialog.show()
        }
    }
}

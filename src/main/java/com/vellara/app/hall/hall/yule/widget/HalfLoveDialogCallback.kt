/*
 * PopManager uses this factory to build the half-love dialog, which createDialog opens on the
 * given top activity as a HalfLoveNewDialog with 0.
 */
package com.vellara.app.hall.hall.yule.widget

import android.app.Activity

import com.vellara.app.hall.view.HalfLoveNewDialog
import com.dalvenix.core.util.PopDialogFactory
import com.dalvenix.core.util.PopDialog

class HalfLoveDialogCallback : PopDialogFactory() {
    override fun createDialog(topActivity: Activity): PopDialog {
        return HalfLoveNewDialog(topActivity, 0)
    }

    override fun onDialogDismiss() {
        super.onDialogDismiss()
    }
}

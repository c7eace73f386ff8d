/*
 * Dialog factory for the second step of the dialog queue, shown through showInTop once the
 * launched block starts; it builds a NormalTip with fixed text.
 */
package com.vellara.app.user.ui.experiment

import android.app.Activity
import com.vellara.app.widgets.dialog.NormalTip
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.PopDialogFactory

class TopNormalTipDialogFactory() : PopDialogFactory() {

    override fun createDialog(activity: Activity): PopDialog {
        return NormalTip(activity).apply {
            setContent("showInTop弹窗")
        }
    }
}

/*
 * Dialog factory for the third step of the dialog queue, shown through showInTop after a further
 * delay(2000); it builds a NormalTip with fixed text.
 */
package com.vellara.app.user.ui.experiment

import android.app.Activity
import com.vellara.app.widgets.dialog.NormalTip
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.PopDialogFactory

class SecondTopTipDialogFactory() : PopDialogFactory() {

    override fun createDialog(activity: Activity): PopDialog {
        return NormalTip(activity).apply {
            setContent("showInTop 第二个弹窗")
        }
    }
}

/*
 * Dialog factory used by the btnDialogTest handler; createDialog builds a NormalTip on the given
 * activity with fixed content text.
 */
package com.vellara.app.user.ui.experiment

import android.app.Activity
import com.vellara.app.widgets.dialog.NormalTip
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.PopDialogFactory

class NormalTipDialogFactory() : PopDialogFactory() {

    override fun createDialog(activity: Activity): PopDialog {
        return NormalTip(activity).apply {
            setContent("普通弹窗")
        }
    }
}

/*
 * Shows the record dialog on the top activity of the app's stack when there is one; the clicked
 * view is not used.
 */
package com.talrelin.miya.game.ui.view

import android.view.View
import com.talrelin.miya.game.ui.dialog.GameRecordDialog
import com.dalvenix.core.app.BaseApp

internal object GameRecordClickListener : View.OnClickListener {
    override fun onClick(v: View) {

        BaseApp.gStack.topActivity?.let {
            GameRecordDialog(it).show()
        }
    }
}

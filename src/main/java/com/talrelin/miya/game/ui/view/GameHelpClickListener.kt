package com.talrelin.miya.game.ui.view

import android.view.View
import com.talrelin.miya.game.ui.dialog.GameHelpDialog
import com.dalvenix.core.app.BaseApp

/**
 * Shared singleton; does nothing when no activity is on top.
 */
internal object GameHelpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

        BaseApp.gStack.topActivity?.let {
            GameHelpDialog(
                it
            ).show()
        }
    }
}

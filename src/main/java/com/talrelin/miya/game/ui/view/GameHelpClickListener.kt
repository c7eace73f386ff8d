/*
 * Opens the rule dialog on whichever activity is on top of the app's stack, passing it the
 * signed-in user's id; it does nothing when no activity is on top.
 */
package com.talrelin.miya.game.ui.view

import android.view.View
import com.garradex.miya.service.user.IUserService
import com.talrelin.miya.game.ui.dialog.GameZhuoQiuRuleDialog
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter

internal object GameHelpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

        BaseApp.gStack.topActivity?.let {
            GameZhuoQiuRuleDialog(
                it, ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            ).show()
        }
    }
}

/*
 * Opens the style dialog for the current game only when the game session holds game info with a
 * style that has description text or at least one description image; otherwise the click is
 * ignored.
 */
package com.talrelin.miya.game.ui.view

import android.text.TextUtils
import android.view.View
import com.garradex.miya.service.game.IGameService
import com.talrelin.miya.game.ui.dialog.GameStyleDialog
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter

internal object GameStyleClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val gameService = ServiceCenter.get(IGameService::class.java)
        val gameInfo = gameService.gameSession.gameInfo ?: return
        val gameStyle = gameInfo.gameStyle ?: return
        if (TextUtils.isEmpty(gameStyle.desc) && gameStyle.descImgs.isEmpty()) {
            return
        }
        BaseApp.gStack.topActivity?.let { GameStyleDialog(it, gameStyle).show() }

    }
}

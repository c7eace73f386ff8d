package com.talrelin.miya.game.ui.dialog

import android.content.Context
import com.garradex.miya.service.game.IGameService
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.service.protocol.suspends.GameProtocol
import com.talrelin.miya.game.R
import com.talrelin.miya.game.ui.view.GameCareerItemView
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch

/** A player's career in the room's game (GetPlayerGameGrades), on the career card. */
class GameCareerDialog(context: Context, private val uid: Long) : ShowDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_game_career

    override fun onUpdate(helper: DialogHelper) {
        widthScale(0.85f)
        refresh()
    }

    /** Fetches the career again and shows it; the card hides while the server has none. */
    fun refresh() {
        launch {
            val gameId = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo?.gameid ?: 0L
            val result = GameProtocol.INSTANCE.getPlayerGameGrades(uid, gameId, null)
            findViewById<GameCareerItemView>(R.id.careerItemView)
                ?.bindCareerStats(result.data?.careerStats, context.getString(R.string.game_career_title))
        }
    }
}

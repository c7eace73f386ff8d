/*
 * Reads the room's current mode once at creation, then loads the game list in a coroutine and
 * hands both lists to the view. Each game becomes a GameInfo that carries only its name.
 */
package com.vellara.app.room.home.pattern.dialog

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.IRoomService
import proto.nano.GameMessages

/** Fills the mode sheet with the room's mode and the game list (IGameService, all games). */
class ChoicePatternPresenter : BasePresenter<ChoicePatternContract>() {
    override fun onCreate() {
        super.onCreate()
        // The mode is read before the launch, so the sheet shows the mode in force when the
        // presenter was created.
        val pattern = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPatternCommon
        CoroutineLauncher.launch(this) {
            val games = ServiceCenter.get(IGameService::class.java).getGameList(0)
                .map { game -> GameMessages.GameInfo().apply { name = game.name } }
            // A room with no mode gives an empty mode list, and a view that is already gone gets
            // nothing.
            mView?.showPatternList(listOfNotNull(pattern), games)
        }
    }
}

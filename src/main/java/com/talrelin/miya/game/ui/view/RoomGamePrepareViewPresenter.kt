package com.talrelin.miya.game.ui.view

import com.garradex.miya.service.game.GameEvent
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.IRoomService
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.model.ProtoGame.PkPush
import proto.nano.game.PkMatchEvent

/**
 * The prepare view's presenter: on start it fetches the room's game room and the game it plays into
 * the game session, then hands the view each change of them, of the life card and of the PK match.
 */
class RoomGamePrepareViewPresenter : BasePresenter<GamePrepareView>() {
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        scope.launch {
            val game = ServiceCenter.get(IGameService::class.java)
            val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
            val roomInfo = game.getGameRoomInfo(roomId).data?.gameRoomInfo ?: return@launch
            if (game.gameSession.gameInfo?.gameid != roomInfo.gameId) {
                game.gameSession.setGameInfo(game.getGameInfoById(roomInfo.gameId.toInt()) ?: return@launch)
            }
            game.gameSession.setCurrentGameRoomInfo(roomInfo)
            mView?.updateRoomInfo(roomInfo, true)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** After the game service has kept the new room info (it hears the event first). */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onGameRoomInfoChanged(event: GameEvent.OnBroadcastGameRoomInfoChanged) {
        event.gameRoomInfo.gameRoomInfo?.let { mView?.updateRoomInfo(it, true) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameLifeStatusChanged(event: GameEvent.OnGameLifeStatusChanged) {
        ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo?.let { mView?.updateRoomInfo(it, true) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLifeCardChange(event: GameEvent.OnZhuoQiuLifeCardChange) {
        mView?.onLifeCardChange()
    }

    /** Status 1: the room's PK match runs; 2: it timed out. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onPkPush(push: PkPush) {
        when (push.status) {
            1 -> mView?.onPkMatchStart()
            2 -> mView?.onHalfReturnClicked()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPkMatchError(event: PkMatchEvent) {
        mView?.onRoomError(event)
    }
}

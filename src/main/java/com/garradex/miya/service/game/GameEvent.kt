/*
 * Groups game-related message types as classes nested in GameEvent, each carrying only what its
 * constructor takes. Several, such as GameStart and OnReturnBtnClick, carry nothing, so only their
 * type tells them apart. Data classes get value-based equality and toString from Kotlin, while the
 * plain classes compare by identity.
 */
package com.garradex.miya.service.game

import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.SkinProto
import proto.model.ProtoGame as GameMessages

class GameEvent {
    /**
     * Both fields are nullable, so a receiver may get either part alone or neither.
     */
    class OnBroadcastRoomGameChange(
        val gameResult: GameMessages.GameResult?, val newGameInfo: GameMessages.NewGameInfo?
    )
    data class OnBroadcastGameRoomInfoChanged(val gameRoomInfo: proto.api.game.GameRoomInfoRsp)
    data class OnGameChairChanged(val message: GameMessages.ChairChanged)
    class GameStart //游戏开始
    class GameResourceAllReady  //游戏资源全部就绪
    data class OnGameMatchResult(val matchResult: GameMessages.MatchResult)
    data class OnGameResult(val gameResult: GameMessages.GameResult)
    class OnGameRoomInfoChanged
    data class OnCreateGameRoomResult(val gameInfo: GameMessages.GameInfo, val resultBean: RpcResult<proto.api.game.GameCreateRoomRsp>)
    data class OnUserLastGameStateGet(val rsp: proto.api.game.GetPlayerRecentLittleGameInfoRsp?)
    data class OnGameLifeStatusChanged(val status: GameLifeStatus)
    data class OnRoomGameInfoGet(val roomGameInfo: proto.api.game.GameRoomInfoRsp?, val fromHall: Boolean)
    data class OnGameUrlGet(val gameId: Long, val gameUrl: String?)
    class OnGameInfoByIdGet(val gameInfo: GameMessages.GameInfo?)
    class OnReturnBtnClick
    class OnCalTalkChanged(val canTalk: Boolean)//可说话
    class ToReloadGameView
    class OnGameDownloadSuccess(val gameInfo: GameMessages.GameInfo){
        /**
         * A single value shared by all instances, 0 until assigned; nothing in this type sets or
         * resets it.
         */
        companion object{
            //判断是不是客户端请求下载的资源
            var requestDownloadGameId : Long = 0
        }
    }
    class PauseDownload(val downloadingGameInfo: GameMessages.GameInfo)
    class ToSwitchGameAfterDownload(val downloadingGameInfo: GameMessages.GameInfo)
    class OnSkinDownloadResult(val it: SkinProto.SkinResult, val flag: Boolean)
    class OnGameSkinChanged(val type: Int, val skinId: Int)

    class OnZhuoQiuLifeCardChange
    /**
     * The nullable id string is kept private and read only through getGameIds.
     */
    class EnterGameRoom(private val gameIds: String?) { fun getGameIds() = gameIds }

    class ShowInviteToGameDialog
}

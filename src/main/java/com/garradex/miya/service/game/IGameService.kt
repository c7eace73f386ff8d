/*
 * Declares the game service: fetching game lists and info, creating, joining, readying, starting
 * and leaving game rooms, tracking resource downloads and cache locations, and exposing session
 * and skin managers. exitGame has three overloads told apart only by their parameters: one taking
 * ids and returning Unit, one with no arguments that suspends for an RpcResult, and one reporting
 * a Boolean to a callback. Mutable properties such as gameSession, needRobot, mapMode and
 * downloadingGameInfo are state held by the implementation and writable by any holder of the
 * interface.
 */
package com.garradex.miya.service.game

import com.vellara.service.protocol.suspends.RpcResult
import proto.messages.RoomMessages as ChairMessages
import proto.nano.ZhuoqiuExt
import proto.model.ProtoGame as GameMessages
import java.io.File

/**
 * Several operations come in pairs. A suspend call returns a RpcResult, and an Async variant
 * gives no result to the caller.
 */
interface IGameService{
    /**
     * 获取游戏列表
     */
    suspend fun getGameList(type: Int): List<GameMessages.GameInfo>
    /**
     *获取游戏信息
     */
    suspend fun getGameInfo(gameId: Long, mode: Int = 0): GameMessages.GameInfo?
    /**
     * 创建游戏房间
     */
    fun createGameRoomAsync(gameInfo: GameMessages.GameInfo, roomId: Long, modeId: Long,isRobot:Boolean)
    /**
     * Unlike createGameRoomAsync, this takes the game id alone rather than a whole GameInfo, and
     * returns the room response.
     */
    suspend fun createGameRoom(roomId: Long, gameId: Long, modeId: Long, isRobot:Boolean): RpcResult<proto.api.game.GameCreateRoomRsp>
    /**
     * 加入游戏
     */
    suspend fun joinGame(type: Int = 0) : RpcResult<proto.api.game.GameJoinRsp>
    /**
     * 退出游戏房间
     */
    fun exitGame(roomId: Long, gameId: Long, modeId: Long)
    suspend fun exitGame(): RpcResult<proto.api.game.GameUserExitRsp>
    /**
     * 退出游戏回调
     */
    fun exitGame(callback: (Boolean) -> Unit)
    /**
     * 弹窗并确认退出游戏
     */
    fun confirmExitGame(callback: (Boolean) -> Unit)
    fun selectGameTemplate()
    suspend fun cancelJoinGame(): RpcResult<proto.api.game.GameJoinOutRsp>
    suspend fun getOpenIdAndCode(openId: String?, code: String?): RpcResult<proto.api.game.GameOpenIdCodeRsp>
    fun cancelJoinGameAsync()
    suspend fun readyGame(): RpcResult<proto.api.game.GameReadyRsp>
    //获取用户ICON-BASE64
    suspend fun getUserIconBase64(userIcon: String?):String?
    //取消准备游戏
    suspend fun cancelReadyGame(): RpcResult<proto.api.game.GameReadyCancelRsp>
    /**
     * Writable flag that sits alongside the explicit isRobot parameter of the create calls; the
     * interface does not say which one takes precedence.
     */
    var needRobot : Boolean
    fun cancelReadyGameAsync()
    suspend fun startGame(): RpcResult<proto.api.game.GameStartRsp>

    /**
     * Declared var so the session object can be replaced, while standaloneGameSession is
     * read-only.
     */
    var gameSession : IGameSession
    val standaloneGameSession : IStandaloneGameSession

    fun getNextGameChairId(): Int
    //获取房间游戏列表
    suspend fun getRoomGameList(): ChairMessages.RoomModelListRsp?
    //根据玩家ID，获取游戏桌信息
    fun getGameChairInfoByPlayerId(playerId: Long): GameMessages.GameChairInfo?
    //获取用户ZhuoQiuLifeCard信息
    suspend fun getZhuoQiuLifeCardInfo(userId: Long): ZhuoqiuExt.ZhuoqiuLifeCardInfo?
    fun showGameListDialog()
    fun showGameResultDialog(result: GameMessages.GameResult)
    /**
     * 获取游戏信息
     */
    suspend fun getGameInfoById(gameId: Int): GameMessages.GameInfo?
    fun getGameModeById(id: Int): GameMessages.GameMode?
    var mapMode: Int
    fun getGameUrl(gameInfo: GameMessages.GameInfo?)

    fun matchGame(userIds: LongArray)
    /**
     * Declared as an interface property, so each implementation supplies this value.
     */
    val MAP_MODE_RANDOM: Int
    fun joinRandomMic()

    /**
     * fromHall defaults to false and matches the fromHall field of GameEvent.OnRoomGameInfoGet.
     */
    fun getGameRoomInfoAsync(roomId: Long, fromHall: Boolean = false)
    suspend fun getGameRoomInfo(roomId: Long): RpcResult<proto.api.game.GameRoomInfoRsp>

    /**
     * Progress is keyed by GameInfo, and both this getter and updateGameDownloadProgress accept a
     * null GameInfo.
     */
    fun getGameDownloadProgress(gameInfo: GameMessages.GameInfo?): Int
    fun updateGameDownloadProgress(gameInfo: GameMessages.GameInfo?, progress: Int)
    fun isNewGame(gameInfo: GameMessages.GameInfo?): Boolean
    fun updateNewGameFlag(gameInfo: GameMessages.GameInfo?, isNew: Boolean)
    fun clearCacheIfNotDownloading()
    fun preLoadGameResource()
    fun preLoadGameRoomInfo(roomId: Long?)

    var downloadingGameInfo: GameMessages.GameInfo?
    fun getGameCacheDir(gameId: Long): File
    /**
     * Returns a nullable String, unlike getGameCacheDir, which always returns a File.
     */
    fun getGameCachePath(gameInfo: GameMessages.GameInfo?): String?
    fun getGameFileName(gameInfo: GameMessages.GameInfo): String
    fun h5GameCacheDir(): File
    fun startHeartBeat()
    //判断游戏资源是否存在
    fun isGameResourceReady(gameInfo: GameMessages.GameInfo?): Boolean

    /**
     * 游戏房间资源孙放
     */
    fun releaseGameResource()

    fun updateZhuoQiuLifeCard()

    /**
     * 是否所有玩家都准备好了
     */
    fun isAllPlayerReady():Boolean

    fun isReadyToStartZhuoQiuMatch(): Boolean

    fun checkToJoinMic():Boolean

    fun showUpLevelDialog(result: GameMessages.GameResult)

    fun getMyLastGameInfoAsync()
    suspend fun getUserCurrentGameInfo(userId: Long): RpcResult<proto.api.game.GetPlayerRecentLittleGameInfoRsp>

    var gameSkinManager: IGameSkinManager

}

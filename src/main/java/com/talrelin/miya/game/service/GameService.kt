/*
 * Runs the room mini-game flow. It caches game metadata from the server, downloads and checks
 * zipped game packages into a per-game cache folder, and wraps the start, join, ready, exit and
 * match calls around the shared gameSession. It also reacts to room EventBus events by leaving or
 * exiting the current game. Game locations are never returned directly: getGameUrl either finds
 * verified local files or runs downloadGameRes2, then posts GameEvent.OnGameUrlGet. Per-game user
 * choices are stored in one SharedPreferences file, keyed by a constant plus the game id. A
 * successful join starts a repeating heartbeat coroutine that releaseGameResource stops, and
 * onLeaveRoom holds back any room-info request that arrives while the previous room is still being
 * released.
 */
package com.talrelin.miya.game.service

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import com.garradex.miya.service.cocos.ICocosService
import com.garradex.miya.service.game.GameEvent
import com.garradex.miya.service.game.GameLifeStatus
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.game.IGameSession
import com.garradex.miya.service.game.IGameSkinManager
import com.garradex.miya.service.game.IStandaloneGameSession
import com.garradex.miya.service.gift.SuspendDownloader
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.room.util.FileManager
import com.garradex.miya.service.user.IUserService
import com.fenlario.jdnuwa.util.MD5Util
import com.fenlario.module.hallpage.hallapi.api.event.bean.JumpHallEvent
import com.vellara.app.download.Downloader
import com.vellara.app.room.service.RoomEnterService as IRoomModuleService
import com.vellara.app.util.ResUtil
import com.vellara.service.protocol.ProtocolRequest
import com.vellara.service.protocol.suspends.RequestGame
import com.vellara.service.protocol.suspends.RequestPlayer
import com.vellara.service.protocol.suspends.RequestRoom
import com.vellara.service.protocol.suspends.RequestZhuoQiu
import com.vellara.service.protocol.suspends.RpcResult
import com.vellara.skin.R
import com.talrelin.miya.game.ui.dialog.GameLevelDialog
import com.talrelin.miya.game.ui.dialog.GameListDialog
import com.talrelin.miya.game.ui.dialog.GameResultDialog
import com.dalvenix.core.AppContext
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.cache.CacheManager
import com.dalvenix.core.data.exception.DataException
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.SC
import com.dalvenix.core.service.ModuleArgs as ServiceArg
import com.dalvenix.core.service.launchCoroutine
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.PopDialogFactory
import com.dalvenix.core.util.PopManager
import com.dalvenix.core.util.FileUtil
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.ImageUtil
import com.dalvenix.core.util.ZipUtils
import com.dalvenix.core.util.emulator.EmulatorChecker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.api.game.GameJoinOutRsp as CancelJoinRsp
import proto.api.game.GameReadyCancelRsp as CancelReadyRsp
import proto.api.game.GameCreateRoomRsp as CreateRoomRsp
import proto.api.game.GameUserExitRsp as ExitGameRsp
import proto.model.ProtoGame.GameChairInfo
import proto.model.ProtoGame.GameInfo
import proto.model.ProtoGame.GameMode
import proto.model.ProtoGame.GameResult
import proto.api.game.GameRoomInfoRsp
import proto.api.game.GameStartRsp
import proto.api.game.GameJoinRsp as JoinGameRsp
import proto.model.ProtoGame.MatchGameReq
import proto.model.ProtoGame.MatchGameRsp
import proto.api.game.GameOpenIdCodeRsp as OpenIdRsp
import proto.model.ProtoGame.PkMatchPlayerAction as PkAcceptPush
import proto.model.ProtoGame.PkPush
import proto.api.game.GameReadyRsp as ReadyGameRsp
import proto.api.game.GetPlayerRecentLittleGameInfoRsp as UserLastGameRsp
import proto.nano.RoomExt.BroadcastChairLeave
import proto.messages.RoomMessages.RoomModelListRsp
import proto.message.UserExt.UserReLogin
import proto.nano.ZhuoqiuExt.ZhuoqiuLifeCardInfo

class GameService : BaseService(), IGameService {

    /**
     * Sentinel for "no fixed map". The mapMode getter returns it when there is no current game or
     * no stored choice, and startGame swaps it for a random entry of the game's mode list when
     * that list is non-empty.
     */
    override val MAP_MODE_RANDOM = -1 //随机地图
    private val TAG = "GameService"
    /**
     * Game id to GameInfo cache. Only getGameList writes it; getGameInfo and getRoomGameList read
     * it. Entries are overwritten on each refresh and never removed here.
     */
    private val gameMap = ConcurrentHashMap<Long, GameInfo>()
    /**
     * Replaced with a fresh GameSessionImpl in releaseGameResource, so code should read the
     * property again rather than keep an old reference across a release.
     */
    override var gameSession: IGameSession = GameSessionImpl()
    override var gameSkinManager: IGameSkinManager = GameSkinManagerImpl()
    /**
     * Life card of the logged-in user. It is filled only by a successful updateZhuoQiuLifeCard,
     * and getZhuoQiuLifeCardInfo returns it for that user without a network call; it stays null
     * until the first successful update.
     */
    private var zhuoqiuLifeCardInfo: ZhuoqiuLifeCardInfo? = null
    /**
     * Game room id of a getGameRoomInfoAsync call that arrived while isLeavingRoom was true.
     * onLeaveRoom replays it and then resets it to 0.
     */
    private var gettingGameRoomId: Long = 0
    private var gettingGameRoomFromHall = false
    /**
     * Opened lazily by getGameSharedPreferences and then reused.
     */
    private var gameSharedPreferences: SharedPreferences? = null
    /**
     * Set only for the duration of the downloader call in downloadGameRes2. preLoadGameRoomInfo
     * compares it with the game it wants, to decide whether to cancel a running download.
     */
    override var downloadingGameInfo: GameInfo? = null
    /**
     * Guard that keeps startHeartBeat from starting a second heartbeat loop. heartBeat2 sets it,
     * and it is cleared when the loop stops or stopHeartBeat runs.
     */
    private var isHeartBeating: Boolean = false
    /**
     * Parent job of the heartbeat coroutines. A cancelled Job cannot start new children, so
     * startHeartBeat creates a new SupervisorJob after stopHeartBeat has cancelled this one.
     */
    private var heartbeatJob: Job = SupervisorJob()
    /**
     * Sent as the client version with createGameRoom and getGameRoomInfo.
     */
    private val gameClientVersion = 9
    /**
     * True from the start of onLeaveRoom until its release coroutine has finished sending the exit
     * request.
     */
    private var isLeavingRoom: Boolean = false
    private var isGettingNewGameRoomInfo: Boolean = false
    /**
     * Non-null while a result dialog exists; its cancel callback clears it. showGameResultDialog
     * uses it to avoid stacking a second result dialog. gameLevelDialog has no such check.
     */
    private var gameResultDialog: GameResultDialog? = null
    private var gameLevelDialog: GameLevelDialog? = null
    private var gameCacheRoot: File? = null
    override val standaloneGameSession: IStandaloneGameSession = StandaloneGameSessionImpl()

    /**
     * 是否需要机器人
     */
    override var needRobot: Boolean
        get() {
            // Defaults to true when there is no current game or nothing is stored. The key joins
            // the constant and the game id, for example "SP_KEY_NEED_ROBOT_7" for game 7.
            var result = true
            gameSession.gameInfo?.let {
                result = getGameSharedPreferences().getBoolean("${SP_KEY_NEED_ROBOT}_${it.gameid}", true)
            }
            return result
        }
        set(needRobot) {
            // Without a current game the new value is dropped and nothing is written.
            gameSession.gameInfo?.let {
                getGameSharedPreferences().edit().putBoolean("${SP_KEY_NEED_ROBOT}_${it.gameid}", needRobot).apply()
            }
        }

    override var mapMode: Int
        get() {
            var result: Int = MAP_MODE_RANDOM
            gameSession.gameInfo?.let {

                // For ZHUOQIU_GAME_ID the value always comes from the current game room's mapId (0
                // when there is no room info), so a stored value is ignored for that game even
                // though the setter still writes one. Other games read their stored value, with
                // MAP_MODE_RANDOM as the default.
                result = when (it.gameid) {
                    ZHUOQIU_GAME_ID -> gameSession.currentGameRoomInfo?.mapId ?: 0
                    else -> getGameSharedPreferences().getInt("${SP_KEY_MAP_MODE}_${it.gameid}", MAP_MODE_RANDOM)
                }
            }
            return result
        }
        set(mapMode) {
            gameSession.gameInfo?.let {
                getGameSharedPreferences().edit().putInt("${SP_KEY_MAP_MODE}_${it.gameid}", mapMode).apply()
            }
        }

    /**
     * Every per-game key in this class lives in this one private "miya_game.xml" file.
     */
    private fun getGameSharedPreferences(): SharedPreferences {
        if (null == gameSharedPreferences) {
            gameSharedPreferences = BaseApp.getApplication().getSharedPreferences("miya_game.xml", Context.MODE_PRIVATE)
        }
        return gameSharedPreferences!!
    }

    /**
     * Returns null for non-positive ids. On a cache miss it reloads the whole list for gameType,
     * which fills gameMap, and then looks again; it returns null if the server list still lacks
     * the id.
     */
    override suspend fun getGameInfo(gameId: Long, gameType: Int): GameInfo? {
        if (gameId <= 0) return null
        if (gameMap.containsKey(gameId)) {
            return gameMap[gameId]
        } else {
            getGameList(gameType)
            return gameMap[gameId]
        }
    }

    /**
     * Calls the detail RPC directly. It neither reads nor fills gameMap, so the emulator runtime
     * override applied in getGameList is not applied here.
     */
    override suspend fun getGameInfoById(gameId: Int): GameInfo? {
        val result = RequestGame.getGameDetail(gameId)
        return if (result.data?.gameInfo != null) {
            result.data?.gameInfo
        } else {
            null
        }

    }

    override fun onStart(vararg args: ServiceArg) {
        super.onStart(*args)
        GameServiceStarter().run()

    }

    override fun onLogout() {
        super.onLogout()
        // The standalone game state belongs to the account, so it is cleared whenever the user
        // logs out or switches accounts.
        standaloneGameSession.clearGame()

    }

    override fun onChangeLogin() {
        super.onChangeLogin()
        standaloneGameSession.clearGame()
    }

    override fun onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete()
        // Starts the background package downloads for preloadGameIds and then the skin preload,
        // once hall data is available.
        preLoadGameResource()
        gameSkinManager.preloadSkinResource()
    }

    override suspend fun startGame(): RpcResult<GameStartRsp> {
        Log2.debug("suspend fun startGame()")
        // 随机地图模式下，若游戏配置了模式列表，则随机选取其中一个模式
        if (mapMode == MAP_MODE_RANDOM && gameSession.gameInfo?.gameModeList?.isNotEmpty() == true) {
            // Seeded with the current time. For a list of three modes, nextInt(0, 3) returns an
            // index from 0 to 2, and that entry's mode value is sent instead of -1.
            val rnd = Random(System.currentTimeMillis())
            val gameMode = rnd.nextInt(0, gameSession.gameInfo!!.gameModeList.size)
            return RequestGame.startGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId, needRobot, gameSession.gameInfo!!.gameModeList[gameMode].mode)
        }

        // Sends mapMode unchanged, so -1 reaches the server when the game has no mode list. gameid
        // falls back to 0 when no game is set.
        return RequestGame.startGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId, needRobot, mapMode)
    }

    override fun selectGameTemplate() {
        showGameListDialog()
    }

    override fun showGameListDialog() {
        // Does nothing when there is no top activity.
        BaseApp.gStack.topActivity?.let { GameListDialog(it).show() }

    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun getGameUrl(gameInfo: GameInfo?) {
        Log2.debug("getGameUrl(),zip url:${gameInfo?.gameUrlZip}")
        if (null == gameInfo) {
            notifyGameUrlGet(0, null)
            return
        }

        var folder = gameInfo.gameRuntimeType == 1

        // Without both a zip URL and an md5 there is nothing to download or check, so the result
        // comes straight from the GameInfo.
        if (TextUtils.isEmpty(gameInfo.gameUrlZip) || TextUtils.isEmpty(gameInfo.md5)) {
            Log2.debug("no zip url or md5! return gameUrl:${gameInfo.gameUrl}")
            if (folder) {
                notifyGameUrlGet(gameInfo.gameid, null)
            } else {
                notifyGameUrlGet(gameInfo.gameid, gameInfo.gameUrl)
            }
            return
        }

        // Returns without posting an event; listeners then depend on the event posted when that
        // running download finishes.
        if (SuspendDownloader.isDownloading(gameInfo.gameUrlZip)) {
            Log2.debug("game resource is already downloading just return !")
            return
        }

        try {
            // The folder name inside the game directory comes from the zip URL (see
            // getGameFileName), so a new package URL leads to a fresh folder and a fresh download.
            val gameRootFolder = this.getGameCacheDir(gameInfo.gameid)
            if (!gameRootFolder.exists()) {
                gameRootFolder.mkdirs()
            }

            val gameFileName = getGameFileName(gameInfo)
            val gameFileFolder = File(gameRootFolder, gameFileName)
            val gameHtmlFile = File(gameFileFolder, "index.html")

            if (!folder && this.checkWebGameResource2(gameInfo.gameid, gameFileFolder)) {
                Log2.debug("local files found !")
                val gameUrl = if (folder) gameFileFolder.absolutePath else "file://" + gameHtmlFile.absolutePath
                this.notifyGameUrlGet(gameInfo.gameid, gameUrl)
                return
            }

            if (folder && this.checkCocosGameResource2(gameInfo.gameid, gameFileFolder)) {
                Log2.debug("main.js found! and 'folder' is true, return folder path!")
                notifyGameUrlGet(gameInfo.gameid, gameFileFolder.absolutePath)
                return
            }

            Log2.debug("local files not found or local files integrity check fail!")

            // The download, md5 check and unzip run in a coroutine, and the event is posted from
            // there. gameUrl may be null, or the remote URL when the download failed in page mode.
            launchCoroutine {
                val gameUrl = downloadGameRes2(gameInfo, folder)
                notifyGameUrlGet(gameInfo.gameid, gameUrl)
            }

        } catch (e: Exception) {
            // Any file-system error falls back to the same answer as the no-package case.
            e.printStackTrace()
            if (folder) {
                notifyGameUrlGet(gameInfo.gameid, null)
            } else {
                notifyGameUrlGet(gameInfo.gameid, gameInfo.gameUrl)
            }
        }
    }

    /**
     * Checks only that jsb-adapter, main.js, res and src exist, not their contents. All four must
     * be present.
     */
    private fun checkCocosGameResource2(gameId: Long, gameFolder: File): Boolean {
        val jsbAdapter = File(gameFolder, "jsb-adapter").exists()
        val mainjs = File(gameFolder, "main.js").exists()
        val res = File(gameFolder, "res").exists()
        val src = File(gameFolder, "src").exists()
        val result = jsbAdapter && mainjs && res && src
        Log2.info(TAG, "checkCocosGameResource(), gameId:${gameId}, result:${result}")
        return result
    }

    /**
     * Page-mode check: res, src and index.html must all exist.
     */
    private fun checkWebGameResource2(gameId: Long, gameFolder: File): Boolean {
        val res = File(gameFolder, "res").exists()
        val src = File(gameFolder, "src").exists()
        val index = File(gameFolder, "index.html").exists()
        val result = res && src && index
        Log2.info(TAG, "checkWebGameResource(), gameId:${gameId}, result:${result}")
        return result
    }

    /**
     * A null url means no playable location was found for gameId.
     */
    private fun notifyGameUrlGet(gameId: Long, url: String?) {
        Log2.debug("onGameUrlGet(),url:$url")
        EventBus.post(GameEvent.OnGameUrlGet(gameId, url))
    }

    override suspend fun getGameList(gameType: Int): List<GameInfo> {
        Log2.debug("getGameList()")
        // Any result that failed or is empty yields a new empty list and leaves gameMap as it was.
        val result = RequestGame.getGameList(1, gameType)
        return if (result.isSuccess && result.data?.gameList?.isNotEmpty() == true) {
            val gameList = result.data!!.gameList!!.toList()
            gameList.forEach { gameInfo ->
                if (gameInfo.gameid == 2L && EmulatorChecker.getInstance().isEmulator(BaseApp.getApplication())) {
                    Log2.info(TAG, "emulator found! change gameRuntimeType!")
                    gameInfo.gameRuntimeType = 1
                }
                gameMap[gameInfo.gameid] = gameInfo
            }
            gameList
        } else {
            ArrayList()
        }
    }

    /**
     * Does nothing when the user is already seated. When roomSession.isSelfRoom is true any free
     * chair may be used; otherwise the host chair is excluded. A negative chair id means no chair
     * is free, and nothing is sent.
     */
    override fun joinRandomMic() {
        // 先上mic
        val myPlayerId = SC.get(IUserService::class.java).userSession.masterProfile.id
        val roomSession = SC.get(IRoomService::class.java).roomSession
        val isMeOnMic = roomSession.chairsInfo.isPlayerOnChair(myPlayerId)
        Log2.info(TAG, "joinMic(),isMeOnMic:$isMeOnMic")
        if (isMeOnMic) {
            return
        }
        val emptyChairId = if (SC.get(IRoomService::class.java).roomSession.isSelfRoom) {
            SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPosition()
        } else {
            SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPositionExceptHost()
        }
        if (emptyChairId >= 0)
            SC.get(IRoomService::class.java).roomBasicMgr.chairCtrl.sitChair(myPlayerId, emptyChairId)
    }


    /**
     * Returns true when the user is already seated or has just been seated, and false otherwise.
     * Note that emptyChairId is computed before the seated check.
     */
    override fun checkToJoinMic(): Boolean {
        //只有在多人麦位模式下（！！！！！！！！！！）
        val roomSession = SC.get(IRoomService::class.java).roomSession
        // Only roomMode 1 takes the stricter path below; every other mode seats the user on any
        // chair that passes isCanMicSit.
        val isMoreChairModel = when (roomSession.roomBaseInfo.roomMode) {
            1 -> true
            else -> false
        }

        // 先上mic
        val emptyChairId = when (SC.get(IRoomService::class.java).roomSession.isSelfRoom) {
            true -> SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPosition()
            false -> SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPositionExceptHost()

        }
        val myPlayerId = SC.get(IUserService::class.java).userSession.masterProfile.id
        val isMeOnMic = SC.get(IRoomService::class.java).roomSession.chairsInfo.isPlayerOnChair(myPlayerId)
        // Only chair ids 0 to 8 count as usable. For example, -1 (none free) or 9 both fail.
        val isCanMicSit = emptyChairId in 0..8

        if (isMeOnMic) {
            return true
        }
        // In roomMode 1, only the room owner or adminType 15 or 40 is seated directly. Everyone
        // else is shown a toast and, if a chair is free, gets ShowRankChairDialogEvent for it, and
        // the method returns false.
        if (isMoreChairModel) {
            //房主  管理员  房主特权
            val isSuperPrivilege = SC.get(IRoomService::class.java).roomSession.masterInfo.isMeRoomOwner
                    || SC.get(IRoomService::class.java).roomSession.masterInfo.adminType == 15
                    || SC.get(IRoomService::class.java).roomSession.masterInfo.adminType == 40

            if (isSuperPrivilege) {
                if (isCanMicSit) {
                    SC.get(IRoomService::class.java).roomBasicMgr.chairCtrl.sitChair(myPlayerId, emptyChairId)
                }
                return isCanMicSit
            }
            if (emptyChairId < 0 || !isCanMicSit) {
                Toast2.show(BaseApp.getApplication().getString(R.string.no_mic))
            } else {
                Toast2.show(BaseApp.getApplication().getString(R.string.join_mic_then_game))
                EventBus.post(RoomEvent.ShowRankChairDialogEvent(emptyChairId))
            }
            return false
        }
        return if (isCanMicSit) {
            SC.get(IRoomService::class.java).roomBasicMgr.chairCtrl.sitChair(myPlayerId, emptyChairId)
            true
        } else {
            Toast2.show(BaseApp.getApplication().getString(R.string.no_mic))
            false
        }

    }

    /**
     * In hall game mode it refreshes gameMap first, so the room's model list can be filtered to
     * known games. Outside hall mode the list is emptied. Returns null when the room request has
     * no data.
     */
    override suspend fun getRoomGameList(): RoomModelListRsp? {
        Log2.debug("getRoomGameList()")

        if (AppContext.isHallGameMode) {
            getGameList(0)
        }

        val roomId = SC.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        val schemeRsp = RequestRoom.getRoomModelList(roomId)

        if (AppContext.isHallGameMode) {
            //筛选 模式游戏
            val gameList = ArrayList<GameInfo>()
            schemeRsp.data?.gameInfoList?.forEach {
                // Replaces each server entry with the cached GameInfo, so local changes such as
                // the emulator runtime override carry over. Ids missing from gameMap are dropped.
                if (gameMap.containsKey(it.gameid) && gameMap[it.gameid] != null) {
                    gameList.add(gameMap[it.gameid]!!)
                }
            }
            schemeRsp.data?.gameInfoList = gameList.toTypedArray()
        } else {
            schemeRsp.data?.gameInfoList = ArrayList<GameInfo>().toTypedArray()
        }
        return schemeRsp.data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameRoomInfoUpdate(data: GameEvent.OnBroadcastGameRoomInfoChanged) {
        // Runs on the main thread and stores the broadcast room info in the session, which
        // mapMode, heartbeat and the ready checks then read.
        SC.get(IGameService::class.java).gameSession.setCurrentGameRoomInfo(data.gameRoomInfo.gameRoomInfo)
    }

    override suspend fun exitGame(): RpcResult<ExitGameRsp> {
        Log2.debug("suspend exitGame(),gameid:${gameSession.gameInfo?.gameid},roomId:${gameSession.roomId},openId:${gameSession.openId}")
        // Tells the server whether the user still holds a game chair, found by searching the
        // current chair list for openId.
        val isMeOnGameChair = getGameChairInfoByPlayerId(gameSession.openId) != null
        return RequestGame.exitGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId, isMeOnGameChair)
    }

    override fun exitGame(gameId: Long, roomId: Long, openId: Long) {
        launchCoroutine {
            // Fire-and-forget exit for explicit ids. The chair flag is always false and the result
            // is ignored.
            RequestGame.exitGame(gameId, roomId, openId, false)
        }
    }

    /**
     * Runs the session-based exit and reports only its success flag, on the main thread.
     */
    override fun exitGame(callback: (Boolean) -> Unit) {
        Log2.debug("exitGameAsync()")
        launchCoroutine {
            val result = exitGame()
            withContext(Dispatchers.Main) {
                callback(result.isSuccess)
            }
        }
    }

    override suspend fun getOpenIdAndCode(appId: String?, urlhash: String?): RpcResult<OpenIdRsp> {
        val roomId = SC.get(IGameService::class.java).gameSession.roomId
        val sessionAppId = SC.get(IGameService::class.java).gameSession.appId
        // java.lang.Long.parseLong throws NumberFormatException for a null or non-numeric appId or
        // urlhash, and nothing here catches it.
        return RequestGame.getOpenIdAndCode(java.lang.Long.parseLong(appId), java.lang.Long.parseLong(urlhash), roomId, sessionAppId)
    }

    override suspend fun createGameRoom(gameId: Long, gameMode: Long, gamePlayNum: Long, needRobot: Boolean): RpcResult<CreateRoomRsp> {
        Log2.debug("suspend createGameRoom()")
        return RequestGame.createGameRoom(gameId, gameMode, gamePlayNum, gameClientVersion, needRobot)
    }

    /**
     * Posts OnCreateGameRoomResult whether or not the call succeeded; listeners must check the
     * result.
     */
    override fun createGameRoomAsync(gameInfo: GameInfo, gameMode: Long, gamePlayNum: Long, needRobot: Boolean) {
        launchCoroutine {
            val result = createGameRoom(gameInfo.gameid, gameMode, gamePlayNum, needRobot)
            EventBus.post(GameEvent.OnCreateGameRoomResult(gameInfo, result))
        }
    }

    override fun confirmExitGame(callback: (Boolean) -> Unit) {
        // Confirms at once: the callback always receives true on the main thread, with no prompt.
        launchCoroutine(Dispatchers.Main) {
            callback(true)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun getGameRoomInfo(gameRoomId: Long): RpcResult<GameRoomInfoRsp> {
        return RequestGame.getGameRoomInfo(gameRoomId, gameClientVersion)
    }

    /**
     * While the previous room is being released, only the latest call is remembered; an earlier
     * pending id is overwritten. Otherwise it posts OnRoomGameInfoGet with null data on failure,
     * so listeners always get an answer.
     */
    override fun getGameRoomInfoAsync(gameRoomId: Long, isFromHall: Boolean) {
        Log2.debug("getGameRoomInfoAsync()")
        if (isLeavingRoom) {
            Log2.debug("getGameRoomInfoAsync() invoke while leaving last Room!")
            isGettingNewGameRoomInfo = true
            gettingGameRoomId = gameRoomId
            gettingGameRoomFromHall = isFromHall
            return
        }
        launchCoroutine {
            val result = getGameRoomInfo(gameRoomId)
            if (result.isSuccess) {
                EventBus.post(GameEvent.OnRoomGameInfoGet(result.data, isFromHall))
            } else {
                EventBus.post(GameEvent.OnRoomGameInfoGet(null, isFromHall))
            }
        }
    }

    override fun matchGame(gameIds: LongArray) {
        // The room state is set to 1 before the match request is sent.
        SC.get(IRoomService::class.java).roomStateMgr.setState(1)
        val gameMatchReq = MatchGameReq()
        gameMatchReq.gameIds = gameIds
        gameMatchReq.userId = SC.get(IUserService::class.java).userSession.masterProfile.id
        object : ProtocolRequest.Callback<MatchGameRsp>(gameMatchReq) {

            override fun onResponse(response: MatchGameRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                // A roomId of 0 sends the user to the hall; any other room id jumps to that room.
                if (response != null && response.roomId == 0L) {
                    // 跳转大厅
                    EventBus.post(JumpHallEvent())
                } else {
                    // 跳转房间
                    SC.get(IRoomModuleService::class.java).jumpRoom(response!!.roomId, true, null)
                }
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                Log2.error(TAG, "GameMatch error ->", error?.message)
                // Errors are only logged and shown as a toast, with no retry.
                Toast2.show(error?.message)
            }

        }.execute()
    }

    /**
     * Stops the heartbeat first, then destroys the web view and the Cocos runtime, and only then
     * swaps in a fresh session. After this, gameSession reads no longer see the old game, so
     * callers that need old ids must copy them beforehand, as onLeaveRoom does.
     */
    override fun releaseGameResource() {
        Log2.debug("releaseGameResource()")
        stopHeartBeat()
        gameSession.gameWebView?.destroy()
        SC.get(ICocosService::class.java).destroy()

        gameSession = GameSessionImpl()
        EventBus.post(GameEvent.OnGameLifeStatusChanged(GameLifeStatus.GAME_LOADING))
    }

    /**
     * Returns a local -1 result with a message, without calling the server, when there is no game
     * room info or the game is full. The capacity check compares gameChairList.size with
     * maxPlayerCount.
     */
    override suspend fun joinGame(position: Int): RpcResult<JoinGameRsp> {
        Log2.debug("suspend joinGame(),position:$position")
        if (gameSession.currentGameRoomInfo == null) {
            return RpcResult(-1, "游戏已结束", null)
        }
        // 先上mic
        val isSuperPrivilege = SC.get(IRoomService::class.java).roomSession.masterInfo.isMeRoomOwner
                || SC.get(IRoomService::class.java).roomSession.masterInfo.adminType == 15
                || SC.get(IRoomService::class.java).roomSession.masterInfo.adminType == 40
        val isMeOnMic = SC.get(IRoomService::class.java).roomSession.chairsInfo.isPlayerOnChair(gameSession.openId)

        // When already seated, only capacity is checked before joining.
        if (isMeOnMic) {
            if (gameSession.currentGameRoomInfo!!.gameChairList.size >= gameSession.maxPlayerCount) {
                return RpcResult(-1, "游戏已满人", null)
            }

            val result = RequestGame.joinGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId, position)

            if (result.isSuccess) {
                // After a successful join the heartbeat starts, and readyGame is called with its
                // result discarded. It only sends anything when the session status is
                // GAME_ALL_READY.
                startHeartBeat()
                Log2.debug("readyGame(),1")
                readyGame()

            }

            return result

        } else {
            // In this branch isMeOnMic is false, so only owner or admin status allows the host
            // chair.
            val emptyChairId = if (isSuperPrivilege || isMeOnMic) {
                SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPosition()
            } else {
                SC.get(IRoomService::class.java).roomSession.chairsInfo.findEmptyChairPositionExceptHost()
            }
            if (emptyChairId < 0) {
                return RpcResult(-1, "游戏已满人", null)
            }
            if (gameSession.currentGameRoomInfo!!.gameChairList.size >= gameSession.maxPlayerCount) {
                return RpcResult(-1, "游戏已满人", null)
            }

            // Asks for a chair before the join call. The two requests are not linked, and the join
            // goes ahead right after the seat request is issued.
            SC.get(IRoomService::class.java).roomBasicMgr.chairCtrl.sitChair(gameSession.openId, emptyChairId)

            val result = RequestGame.joinGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId, position)
            if (result.isSuccess) {
                startHeartBeat()
                Log2.debug("readyGame(),4")
                readyGame()
            }
            return result
        }
    }

    /**
     * Needs both room info and game info. Returns at once if a loop is already running, so
     * repeated joins do not create parallel heartbeats.
     */
    override fun startHeartBeat() {
        Log2.debug("startHeartBeat()")
        if (isHeartBeating) return
        if (gameSession.currentGameRoomInfo == null || gameSession.gameInfo == null) {
            return
        }

        if (heartbeatJob.isCancelled) {
            heartbeatJob = SupervisorJob()
        }
        heartBeat2()
    }

    /**
     * Returns null on any failure, including a non-numeric openId, a failed player lookup, an
     * empty icon URL or a missing cached bitmap. The image is loaded and encoded on the IO
     * dispatcher.
     */
    override suspend fun getUserIconBase64(openId: String?): String? {
        var iconBase64: String? = null
        try {
            val openIdLong: Long = java.lang.Long.parseLong(openId)
            val result = RequestPlayer.getPlayer(openIdLong)
            if (result.isSuccess) {
                val iconUrl = result.data?.player?.icon
                if (!TextUtils.isEmpty(iconUrl)) {
                    withContext(Dispatchers.IO) {
                        iconBase64 = encodeBitmapToBase64(ImageUtil.bmpFromCache(iconUrl))
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return iconBase64
    }

    /**
     * Waits 100 ms on the main thread, then shows the dialog only when the top activity's simple
     * class name is "RoomActivity" and the room's patternType is 81. No new dialog is created
     * while gameResultDialog is still set.
     */
    override fun showGameResultDialog(gameResult: GameResult) {
        launchCoroutine(Dispatchers.Main) {
            delay(100)
            BaseApp.gStack.topActivity?.let {
                if (it.javaClass.simpleName != "RoomActivity") {
                    return@launchCoroutine
                }
                if (SC.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPatternCommon?.patternType == 81) {
                    if (gameResultDialog == null) {
                        PopManager.show(object : PopDialogFactory() {
                            override fun createDialog(topActivity: Activity): PopDialog? {
                                gameResultDialog = GameResultDialog(it, gameResult)
                                gameResultDialog?.setOnCancelCallback { gameResultDialog = null }
                                return gameResultDialog
                            }
                        })
                    }
                }
            }
        }

    }

    /**
     * Uses the same activity and pattern checks as the result dialog. It shows the level dialog
     * only when the current user appears in the result with preGradeInfo.gradeInfo present, and it
     * has no guard against duplicates.
     */
    override fun showUpLevelDialog(gameResult: GameResult) {
        launchCoroutine(Dispatchers.Main) {
            delay(100)
            BaseApp.gStack.topActivity?.let {
                if (it.javaClass.simpleName != "RoomActivity") {
                    return@launchCoroutine
                }
                if (SC.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPatternCommon?.patternType == 81) {
                    val openId = SC.get(IUserService::class.java).userSession.masterProfile.id
                    val myGameResultPlayer = gameResult.gameResultPlayerList.find { player -> player.playerId == openId }
                    if (myGameResultPlayer != null) {
                        if (myGameResultPlayer.preGradeInfo?.gradeInfo != null) {
                            PopManager.show(object : PopDialogFactory() {
                                override fun createDialog(topActivity: Activity): PopDialog? {
                                    gameLevelDialog = GameLevelDialog(it, gameResult)
                                    return gameLevelDialog
                                }
                            })
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs the same local checks as getGameUrl without downloading anything. A game with no zip
     * URL or md5 is never ready, even if it has a remote gameUrl. Creating the game root folder is
     * a side effect.
     */
    override fun isGameResourceReady(gameInfo: GameInfo?): Boolean {
        if (null == gameInfo) {
            return false
        }

        if (TextUtils.isEmpty(gameInfo.gameUrlZip) || TextUtils.isEmpty(gameInfo.md5)) {
            return false
        }
        try {
            val gameRootFolder = this.getGameCacheDir(gameInfo.gameid)
            if (!gameRootFolder.exists()) {
                gameRootFolder.mkdirs()
            }
            val gameFileName = getGameFileName(gameInfo)
            val gameFileFolder = File(gameRootFolder, gameFileName)
            var folder = gameInfo.gameRuntimeType == 1

            if (!folder && this.checkWebGameResource2(gameInfo.gameid, gameFileFolder)) {
                Log2.debug("isGameResourceReady(), local files found !")
                return true
            }

            if (folder && this.checkCocosGameResource2(gameInfo.gameid, gameFileFolder)) {
                Log2.debug("isGameResourceReady(), main.js found! and 'folder' is true, return folder path!")

                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false

    }

    /**
     * Returns true for a null game. Otherwise it returns the stored SP_KEY_GAME_CLICK flag, which
     * is false until updateNewGameFlag writes it.
     */
    override fun isNewGame(gameInfo: GameInfo?): Boolean {
        if (null == gameInfo) {
            return true
        }
        return getGameSharedPreferences().getBoolean("${SP_KEY_GAME_CLICK}_${gameInfo.gameid}", false)
    }

    /**
     * Writes the flag that isNewGame reads; a null game is ignored.
     */
    override fun updateNewGameFlag(gameInfo: GameInfo?, newGame: Boolean) {
        Log2.debug("updateNewGameFlag(),gameId:${gameInfo?.gameid},isNewGame:$newGame")
        if (null == gameInfo) {
            return
        }
        getGameSharedPreferences().edit().putBoolean("${SP_KEY_GAME_CLICK}_${gameInfo.gameid}", newGame).apply()
    }

    override fun getGameCachePath(gameInfo: GameInfo?): String? {
        if (null == gameInfo) {
            return null
        }

        if (TextUtils.isEmpty(gameInfo.gameUrlZip) || TextUtils.isEmpty(gameInfo.md5)) {
            return null
        }

        try {
            val gameRootFolder = this.getGameCacheDir(gameInfo.gameid)
            if (!gameRootFolder.exists()) {
                gameRootFolder.mkdirs()
            }
            val gameFileName = getGameFileName(gameInfo)
            val gameFileFolder = File(gameRootFolder, gameFileName)
            var gameHtmlFile = File(gameFileFolder, "index.html")
            var gameFile = File(gameFileFolder, "main.js")
            var folder = gameInfo.gameRuntimeType == 1

            if (!folder && gameHtmlFile.exists()) {
                return gameHtmlFile.absolutePath
            }

            if (folder && gameFile.exists()) {
                return gameFileFolder.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which breaks lines in the
     * output. A null bitmap or an IOException yields null.
     */
    private fun encodeBitmapToBase64(bitmap: Bitmap?): String? {
        var bOut: ByteArrayOutputStream? = null
        var encode: String? = null
        try {
            if (bitmap != null) {
                bOut = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut)
                bOut.flush()
                bOut.close()
                val byteArray: ByteArray = bOut.toByteArray()
                encode = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bOut?.flush()
                bOut?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
        return encode
    }

    /**
     * Takes a snapshot of game id, room id and openId before launching, so each beat uses the
     * values of the round in which it was scheduled. Each round re-reads the session when it calls
     * itself again.
     */
    private fun heartBeat2() {
        isHeartBeating = true
        Log2.info(TAG, "heartBeat()")
        val gameInfo = gameSession.gameInfo ?: run {
            isHeartBeating = false
            return
        }
        val gameId = gameInfo.gameid
        val roomId = gameSession.roomId
        val openId = gameSession.openId

        // gameInterval is in seconds. For example, 15 gives a 15 000 ms wait, while 0, a negative
        // value or missing room info gives 60 s.
        val interval = gameSession.currentGameRoomInfo?.gameInterval ?: 60L

        val gameRoomInfo = gameSession.currentGameRoomInfo

        launchCoroutine(heartbeatJob) {
            val result = RequestGame.heartBeat(gameId, roomId, openId)
            if (result.isSuccess) {
                Log2.info(TAG, "gameHeartBeat() --> success ")
            } else {
                Log2.info(TAG, "gameHeartBeatFail() --> msg:${result.message} ")
            }

            // If there was no room info when this round was scheduled, it sends this one beat and
            // ends the loop by clearing isHeartBeating.
            if (null == gameRoomInfo) {
                isHeartBeating = false
                return@launchCoroutine
            }
            if (interval < 1) {
                delay(60 * 1000L)
            } else {
                delay(interval * 1000)
            }
            // Calls itself again within heartbeatJob, so cancelling that job in stopHeartBeat ends
            // the chain at the next suspension point.
            heartBeat2()
        }
    }

    private fun stopHeartBeat() {
        Log2.info(TAG, "stopHeartBeat")
        isHeartBeating = false
        // Cancels the loop's parent job. startHeartBeat later replaces the cancelled job before
        // starting again.
        heartbeatJob.cancel()
    }

    @Subscribe
    fun onEnterGameRoomEvent(enterGameRoom: GameEvent.EnterGameRoom) {
        // Expects comma-separated numeric ids, for example "2,5" becomes [2, 5]. Any part that is
        // not a number throws, which is logged, and no match is started.
        if (TextUtils.isEmpty(enterGameRoom.getGameIds())) return
        try {
            val gameIdsString = enterGameRoom.getGameIds()
            val gameIds = gameIdsString!!.split(",").map { s -> s.toLong() }.toLongArray()
            matchGame(gameIds)
        } catch (exception: Exception) {
            Log2.debug("EnterGameRoom", exception)
        }
    }

    @Subscribe
    fun onLeaveRoom(event: RoomEvent.OnRoomLeave) {
        Log2.debug("onLeaveRoom(RoomEvent.RoomLeaveSuccess)")
        // Copies the session values first, because releaseGameResource below replaces gameSession.
        val gameInfo = gameSession.gameInfo
        val roomId = gameSession.roomId
        val openId = gameSession.openId
        val isMeOnGameChair = gameSession.isMeOnGameChair
        isLeavingRoom = true
        launchCoroutine(Dispatchers.Main) {
            Log2.debug("releaseGameResource() --> 1")
            gameSession.gameWebView?.exitGame()
            releaseGameResource()
            // Sends the exit only when the user held a game chair in the left room.
            if (isMeOnGameChair && gameInfo != null) {
                Log2.debug("exitGame() --> 1")
                RequestGame.exitGame(gameInfo.gameid, roomId, openId, isMeOnGameChair)
            }
            isLeavingRoom = false

            // A request queued during the leave is replayed only if the current room id equals the
            // queued id. Otherwise it is dropped, and the pending state is cleared either way.
            val currentRoomId = SC.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
            if (isGettingNewGameRoomInfo && gettingGameRoomId > 0 && currentRoomId == gettingGameRoomId) {
                Log2.debug("last room released , continue to get new game Room data ")
                getGameRoomInfoAsync(gettingGameRoomId, gettingGameRoomFromHall)
                isGettingNewGameRoomInfo = false
                gettingGameRoomId = 0
            } else {
                isGettingNewGameRoomInfo = false
                gettingGameRoomId = 0
            }
        }
    }

    @Subscribe
    fun onLeaveChairSuccess(leave: RoomEvent.LeaveChairSuccess) {
        Log2.debug("onLeaveChair(RoomEvent.LeaveChairSuccess)")
        // The current user leaving the chair is handled like a game exit. For another player who
        // holds a game chair, kickOrLeave is sent for that player.
        if (leave.getTargetPlayerId() == gameSession.openId) {
            launchCoroutine {
                checkToExitGame2()
            }
        } else {
            if (gameSession.isUserOnGameChair(leave.getTargetPlayerId())) {
                launchCoroutine {
                    if (gameSession.gameInfo == null) return@launchCoroutine
                    RequestGame.kickOrLeave(gameSession.gameInfo!!.gameid, gameSession.roomId, gameSession.openId, leave.getTargetPlayerId())
                }

            }

        }
    }

    @Subscribe
    fun onBroadcastChairLeave(leave: BroadcastChairLeave) {
        Log2.debug("onEvent(BroadcastChairLeave)")
        // The same self-exit handling, triggered by the room's broadcast instead of the local
        // success event.
        if (leave.userId == (gameSession.openId)) {
            launchCoroutine {
                checkToExitGame2()
            }
        }
    }

    @Subscribe
    fun onKickUserOutSuccess(kick: RoomEvent.KickUserOutSuccess) {
        Log2.debug("onKickUserOutSuccess(),userId:${kick.getTargetId()}")
        // Only players who hold a game chair need kickOrLeave when they are kicked from the room.
        if (gameSession.gameInfo != null && gameSession.isUserOnGameChair(kick.getTargetId())) {
            launchCoroutine {
                RequestGame.kickOrLeave(gameSession.gameInfo!!.gameid, gameSession.roomId, gameSession.openId, kick.getTargetId())
            }

        }
    }

    @Subscribe
    fun onRoomSettingBack(back: RoomEvent.RoomNewSettingBack?) {
        back?.let {
            back.getBroadcastNewRoomSet()?.let { roomSet ->
                if (roomSet.roomPattern == 8 && gameSession.gameInfo != null) {
                    launchCoroutine(Dispatchers.Main) {
                        exitGame()
                        Log2.debug("releaseGameResource() --> 2")
                        releaseGameResource()
                    }

                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserReLogin(userReLogin: UserReLogin) {
        Log2.debug("onUserReLogin()")
        val openId = gameSession.openId
        val myId = SC.get(IUserService::class.java).userSession.masterProfile.id
        // Releases only when the session's openId differs from the current user id after the
        // re-login.
        if (openId != myId) {
            Log2.debug("releaseGameResource() --> 3")
            releaseGameResource()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameStart(gameStart: GameEvent.GameStart) {
        BaseApp.gStack.topActivity?.let {
            // Outside "RoomActivity" the user gets a toast that a game has started.
            if (it.javaClass.simpleName != "RoomActivity") {
                Toast2.show(ResUtil.getString(R.string.game_already_start))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZhuoQiuPkPush(pkPush: PkPush) {
        Log2.info(TAG, "onZhuoQiuPkPush(),pkRoomId:${pkPush.pkRoomId},status:${pkPush.status}")
        gameSession.setPkPush(pkPush)
        // Matching stays on for every status except 2 and 3. Status 1 also records the time the
        // match succeeded.
        gameSession.setPkMatching(pkPush.status != 3 && pkPush.status != 2)
        if (pkPush.status == 1) {
            gameSession.setMatchSuccessStartTime(System.currentTimeMillis())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZhuoQiuPkAcceptPush(pkAcceptPush: PkAcceptPush) {
        Log2.info(TAG, "onZhuoQiuPkAcceptPush(),matchId:${pkAcceptPush.matchId},chairs size:${pkAcceptPush.chairs?.size}")
        val pkPush = gameSession.getPkPush()
        // Accept pushes apply only to the match in the stored PkPush; with no stored push they are
        // ignored.
        if (pkPush?.matchId == pkAcceptPush.matchId) {
            gameSession.setPkMatchPlayerAction(pkAcceptPush)
        }
    }

    /*** private function **/

    private suspend fun checkToExitGame2() {
        // Tells the web view to exit first. It then sends exit if the user is playing, or cancels
        // the join if the user is only seated; otherwise nothing is sent.
        Log2.debug("checkToExitGame()")
        gameSession.gameWebView?.exitGame()
        if (gameSession.isMePlayingGame) {
            exitGame()
        } else if (gameSession.isMeOnGameChair) {
            cancelJoinGame()
        }
    }


    override suspend fun readyGame(): RpcResult<ReadyGameRsp> {
        Log2.debug("readyGame()")
        // 只有准备ok的情况下才可以开始游戏了
        if (gameSession.gameStatus != GameLifeStatus.GAME_ALL_READY) {
            // Outside GAME_ALL_READY it returns a local -1 result with an empty message and makes
            // no request.
            return RpcResult(-1, "", null)
        }
        return RequestGame.readyGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId)

    }

    override suspend fun cancelReadyGame(): RpcResult<CancelReadyRsp> {
        return RequestGame.cancelReadyGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId)
    }

    override fun cancelReadyGameAsync() {
        // Fire-and-forget; the result is dropped.
        launchCoroutine {
            cancelReadyGame()
        }

    }

    /**
     * 获取下一个可用游戏位置
     */
    override fun getNextGameChairId(): Int {
        // Does not look for a specific seat: it returns -1 when there is no room info or gameNum
        // equals the chair count, and otherwise always 0. For example, gameNum 4 with 4 chairs
        // gives -1, and with 3 chairs gives 0.
        if (gameSession.currentGameRoomInfo == null) return -1
        val gameInfo = gameSession.currentGameRoomInfo!!
        if (gameInfo.gameNum == gameInfo.gameChairList.size) {
            // 满人
            return -1
        }
        return 0
    }

    override suspend fun cancelJoinGame(): RpcResult<CancelJoinRsp> {
        Log2.debug("suspend cancelJoinGame()")
        return RequestGame.cancelJoinGame(gameSession.gameInfo?.gameid ?: 0L, gameSession.roomId, gameSession.openId)
    }

    override fun cancelJoinGameAsync() {
        // Fire-and-forget; the result is dropped.
        launchCoroutine {
            cancelJoinGame()
        }
    }

    /**
     * 根据玩家id 获取 游戏座位信息
     */
    override fun getGameChairInfoByPlayerId(userId: Long): GameChairInfo? {
        // Linear search by playerId. Returns null when there is no room info, the list is empty or
        // the player is absent.
        val gameChairList = gameSession.currentGameRoomInfo?.gameChairList ?: return null
        if (gameChairList.isEmpty()) {
            return null
        }
        gameChairList.forEach {
            if (it.playerId == userId) {
                return it
            }
        }
        return null
    }

    override fun isAllPlayerReady(): Boolean {
        Log2.info(TAG, "isAllPlayerReady()")
        var currentGameRoomInfo = gameSession.currentGameRoomInfo
        //  处理拙求
        if (gameSession.gameInfo?.gameid == ZHUOQIU_GAME_ID) {
            // For this game, a gameNum of 0 is treated as 2, and the chair count must equal it
            // exactly before the general check runs.
            val currentGameNum: Int = if (null != gameSession.currentGameRoomInfo) gameSession.currentGameRoomInfo!!.gameNum else 0
            val gameNum = if (0 == currentGameNum) 2 else currentGameNum
            var gameChairList = currentGameRoomInfo?.gameChairList
            if (currentGameRoomInfo == null || gameChairList == null || gameChairList.size != gameNum) {
                Log2.info(TAG, "isAllPlayerReady() -> game is zhuo qiu but gameChairList.size(${currentGameRoomInfo?.gameChairList?.size}) != currentGameRoomInfo.gameNum(${gameSession.currentGameRoomInfo?.gameNum})")
                return false
            }

        }

        // The chair count must be one of gameInfo.gameNumList and every chair must have
        // gameReadyStatus 1. For example, with gameNumList [2, 4], three fully ready chairs still
        // give false.
        if (currentGameRoomInfo != null && currentGameRoomInfo.gameChairList?.isNotEmpty() == true && gameSession.gameInfo?.gameNumList?.contains(currentGameRoomInfo.gameChairList.size) == true) {
            //准备了的人数等于总人数
            currentGameRoomInfo.gameChairList.forEach {
                if (it.gameReadyStatus != 1) {
                    Log2.info(TAG, "playerId:${it.playerId}, gameReadyStatus != GameExt.ReadySucceed")
                    return false
                }
            }
            return true
        } else {
            Log2.info(TAG, "gameChairList.size = ${currentGameRoomInfo?.gameChairList?.size},gameNumList:${gameSession.gameInfo?.gameNumList},gameChairList.size:${currentGameRoomInfo?.gameChairList?.size}")
            return false
        }
    }


    override fun getMyLastGameInfoAsync() {
        Log2.debug("getMyLastGameInfoAsync()")
        // Waits one second on the main thread before asking. It posts OnUserLastGameStateGet only
        // on success and stays silent on failure.
        launchCoroutine(Dispatchers.Main) {
            delay(1000)
            val userId = SC.get(IUserService::class.java).userSession.masterProfile.id
            val result = getUserCurrentGameInfo(userId)
            if (result.isSuccess) {
                EventBus.post(GameEvent.OnUserLastGameStateGet(result.data))
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun getUserCurrentGameInfo(userId: Long): RpcResult<UserLastGameRsp> {
        return RequestGame.getUserCurrentGameInfo(userId)
    }

    /**
     * Layout: the cache root, then a folder per game id, which holds "<name>.zip" and the
     * extracted "<name>" folder.
     */
    override fun getGameCacheDir(gameId: Long): File {
        return File(h5GameCacheDir(), gameId.toString())
    }

    override fun h5GameCacheDir(): File {
        if (null == gameCacheRoot) {
            // Built once under the NO_MEDIA cache location and reused.
            gameCacheRoot = File(CacheManager.getInstance().getCacheLocationDir(CacheManager.CacheType.NO_MEDIA), "miya/.nomedia/h5_game")
        }
        return gameCacheRoot!!
    }

    override fun getGameFileName(gameInfo: GameInfo): String {
        // The name comes from the zip URL through the file name generator. Without a generator it
        // falls back to the current time in milliseconds, which differs on every call.
        return FileManager.getInstance().fileNameGenerator?.generate(gameInfo.gameUrlZip) ?: System.currentTimeMillis().toString()
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun downloadGameRes2(gameInfo: GameInfo?, isFolderMode: Boolean?): String? {
        Log2.debug("downloadGameRes(),zipUrl:${gameInfo?.gameUrlZip}")
        if (null == gameInfo) {
            return null
        }

        // 定义下载目录和处理逻辑

        val gameRootFolder = this.getGameCacheDir(gameInfo.gameid)
        val gameFileName = getGameFileName(gameInfo)
        val gameFileFolder = File(gameRootFolder, gameFileName)

        if (!gameRootFolder.exists()) {
            gameRootFolder.mkdirs()
        }

        val downloadStartTime = System.currentTimeMillis()
        // Lets preLoadGameRoomInfo see which game is currently being fetched; it is cleared as
        // soon as the downloader returns.
        downloadingGameInfo = gameInfo
        val result = SuspendDownloader.downloadFileIfNotExist(null, gameInfo.gameUrlZip,
                getGameCacheDir(gameInfo.gameid).absolutePath, "${gameFileName}.zip", Downloader.Priority.NORMAL)

        downloadingGameInfo = null
        val downloadEndTime = System.currentTimeMillis()
        Log2.debug("download complete!downloadFilePath:$result")

        // An empty result is a failed download. Folder mode returns null, while page mode falls
        // through to the index.html check below. That returns a page extracted earlier if one
        // exists, or else the remote gameUrl.
        if (TextUtils.isEmpty(result)) {
            // 下载失败
            Report.onGameDownloadResult("${gameInfo.gameName}-false", "其他原因（如网络）")
            if (isFolderMode == true) return null
        } else {
            val resZipFile = File(result)
            if (!resZipFile.exists()) {
                // 下载成功的检查
                Report.onGameDownloadResult("${gameInfo.gameName}-false", "zip文件被删除")
                return null
            }
            Log2.debug("zipFile.exists()")

            val md5 = MD5Util.getFileMD5(resZipFile)

            // 游戏文件内容的完整性检查
            if (!md5.equals(gameInfo.md5, true)) {
                resZipFile.delete()
                Downloader.getInstance().deleteTask(gameInfo.gameUrlZip)
                Report.onGameDownloadResult("${gameInfo.gameName}-false", "md5不匹配")
                return null
            }
            Log2.debug("zipFile md5 file check ok !")
            // Unzipping runs on the IO dispatcher. A successful unzip is reported with the
            // download time in 50 ms buckets from formatCostTime.
            val unzipResult = withContext(Dispatchers.IO) {
                val unzipSuccess = ZipUtils.unzip(resZipFile.absolutePath, gameFileFolder.absolutePath)
                if (unzipSuccess) {
                    Report.onGameDownloadResult("${gameInfo.gameName}-true", formatCostTime(downloadEndTime - downloadStartTime))
                } else {
                    Report.onGameDownloadResult("${gameInfo.gameName}-false", "游戏包解压出错")
                }
                unzipSuccess
            }

            if (!unzipResult) {
                return null
            }
        }

        Log2.debug("folder:$isFolderMode,gameDirFile.absolutePath:${gameFileFolder.absolutePath}")
        if (isFolderMode == true) {
            return gameFileFolder.absolutePath // 返回游戏资源的根目录
        }

        val gameHtmlFile = File(gameFileFolder, "index.html")
        if (gameHtmlFile.exists()) {
            Log2.debug("gameHtmlFile.exists()," + gameHtmlFile)
            return "file://" + gameHtmlFile.absolutePath
        }
        Log2.debug("return gameInfo.gameUrl -> ${gameInfo.gameUrl}")
        return gameInfo.gameUrl
    }

    private fun formatCostTime(costTime: Long): String {
        // Rounds down to 50 ms steps for times up to 20 000 ms. For example, 1234 gives "1200" and
        // 20 000 gives "20000"; anything longer gives "over-20s".
        return if (costTime <= 20000) {
            val region = 50L
            String.format("${costTime.div(region).times(region)}")
        } else {
            "over-20s"
        }
    }

    override fun updateGameDownloadProgress(gameInfo: GameInfo?, progress: Int) {
        if (null != gameInfo) {
            Log2.debug("updateGameDownloadProgress(),gameName:$${gameInfo.gameName},progress:$progress")
            // Stored per game id; getGameDownloadProgress reads it back, defaulting to 0.
            getGameSharedPreferences().edit().putInt("${SP_KEY_GAME_DOWNLOAD_PROGRESS}_${gameInfo.gameid}", progress).apply()
        }
    }

    override fun getGameModeById(modeId: Int): GameMode? {
        // Searches only the current session's game. It returns the first mode whose id matches, or
        // null when there is no list or no match.
        val gameMode = gameSession.gameInfo?.gameModeList
        if (gameMode == null || gameMode.isEmpty()) return null
        gameMode.find { it.mode == modeId }?.let {
            return it
        }
        return null
    }

    override fun preLoadGameRoomInfo(roomId: Long?) {
        // Skips invalid ids and also skips when the session already has room info, so it runs only
        // for the first room info of a session.
        if (null == roomId || roomId <= 0) return

        if (gameSession.currentGameRoomInfo != null) {
            return
        }

        launchCoroutine {

            val result = getGameRoomInfo(roomId)
            if (!result.isSuccess) {
                return@launchCoroutine
            }
            val gameRoomInfo = result.data
            // The fetched room info is stored in the session before the game lookup, so later
            // session reads see it even if no download follows.
            gameSession.setCurrentGameRoomInfo(gameRoomInfo?.gameRoomInfo)

            val currentGameId = gameSession.currentGameRoomInfo?.gameId ?: 0L
            if (currentGameId <= 0) return@launchCoroutine
            val preGameId =
                gameSession.currentGameRoomInfo?.gameId ?: 0L
            val preGame =
                getGameInfo(preGameId)
            if (null == preGame) return@launchCoroutine

            Log2.debug("preload game resource when enter room!")
            // A download of a different game is cancelled before this game's package is requested.
            // If this same game is already downloading, nothing new starts.
            if (downloadingGameInfo != null) {
                if (downloadingGameInfo != preGame) {
                    // 先停下载，再开启新的下载
                    SuspendDownloader.deleteTask(downloadingGameInfo!!.gameUrlZip)
                    getGameUrl(preGame)
                }
            } else {
                getGameUrl(preGame)
            }

        }

    }

    override fun getGameDownloadProgress(gameInfo: GameInfo?): Int {
        if (null == gameInfo) {
            return 0
        }
        val progress = getGameSharedPreferences().getInt("${SP_KEY_GAME_DOWNLOAD_PROGRESS}_${gameInfo.gameid}", 0)
        Log2.debug("getGameDownloadProgress(),gameName:$${gameInfo.gameName},progress:$progress")
        return progress
    }

    override fun preLoadGameResource() {
        Log2.debug("preLoadGameResource()")
        launchCoroutine {
            // Loads the full game list (type 0), which also refreshes gameMap, then requests
            // packages only for ids in preloadGameIds. Results arrive as OnGameUrlGet events.
            val gameList = getGameList(0)
            if (gameList.isNotEmpty()) {
                gameList.forEach {
                    if (preloadGameIds.contains(it.gameid)) {
                        getGameUrl(it)
                    }
                }
            }
        }

    }

    override fun updateZhuoQiuLifeCard() {
        // Refreshes the cached card for the logged-in user. It posts OnZhuoQiuLifeCardChange on
        // success and shows the server message as a toast on failure.
        launchCoroutine {
            val masterId = SC.get(IUserService::class.java).userSession.masterProfile.id
            val lifeCardRsp = RequestZhuoQiu.getLifeCard(masterId)
            if (lifeCardRsp.isSuccess) {
                zhuoqiuLifeCardInfo = lifeCardRsp.data
                EventBus.post(GameEvent.OnZhuoQiuLifeCardChange())
            } else {
                Toast2.show(lifeCardRsp.message)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun getZhuoQiuLifeCardInfo(userId: Long): ZhuoqiuLifeCardInfo? {
        val masterId = SC.get(IUserService::class.java).userSession.masterProfile.id
        // For the logged-in user it returns the cached card, which may be null before the first
        // update. For other users it asks the server each time and returns null when the response
        // has no data.
        return if (userId == masterId) {
            zhuoqiuLifeCardInfo
        } else {
            val lifeCardRsp = RequestZhuoQiu.getLifeCard(userId)
            lifeCardRsp.data
        }
    }

    override fun isReadyToStartZhuoQiuMatch(): Boolean {
        gameSession.currentGameRoomInfo?.let {
            // Needs exactly two chairs, both with gameReadyStatus 1. It checks no gameNum or
            // gameNumList.
            if (it.gameChairList?.isNotEmpty() == true && it.gameChairList.size == 2) {
                //准备了的人数等于总人数
                var isAllUserReady = true
                it.gameChairList.forEach { chair ->
                    if (chair.gameReadyStatus != 1) {
                        isAllUserReady = false
                    }
                }
                return isAllUserReady
            }
        }

        return false
    }

    /**
     * Deletes the whole per-game directory, including the zip and every extracted folder, but only
     * when that game's zip URL is not downloading at the moment. Without a current game it does
     * nothing.
     */
    override fun clearCacheIfNotDownloading() {
        val gameInfo = gameSession.gameInfo
        if (null != gameInfo) {
            // 如果未在下载状态，则移除整个游戏缓存
            val isDownloading = SuspendDownloader.isDownloading(gameInfo.gameUrlZip)
            Log2.info(TAG, "clearCacheIfNotDownloading(),gameId:${gameInfo.gameid},isDownloading:$isDownloading")
            if (!isDownloading) {
                val gameCacheDir = getGameCacheDir(gameInfo.gameid)
                if (gameCacheDir.exists()) {
                    FileUtil.deleteDir(gameCacheDir.absolutePath)
                }
            }
        }

    }


    companion object {
        /**
         * Each key is stored as "<constant>_<gameid>" in the game SharedPreferences file.
         */
        private const val SP_KEY_GAME_DOWNLOAD_PROGRESS = "SP_KEY_GAME_DOWNLOAD_PROGRESS"
        private const val SP_KEY_GAME_CLICK = "SP_KEY_GAME_CLICK"
        private const val SP_KEY_MAP_MODE = "SP_KEY_MAP_MODE"
        private const val SP_KEY_NEED_ROBOT = "SP_KEY_NEED_ROBOT"

        /**
         * The same id is forced into folder mode on emulators in getGameList and is listed in
         * preloadGameIds.
         */
        const val ZHUOQIU_GAME_ID = 2L // 拙求游戏 id

        val hideRoomTalkViewWhenGamingIds = longArrayOf(4, 5)
        val preloadGameIds = longArrayOf(2) // 大厅预加载
        val controlMicGameIds = longArrayOf(4, 5)
    }

}

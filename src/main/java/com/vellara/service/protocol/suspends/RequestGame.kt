/*
 * Exposes the game object's calls under the names the in-room game service uses. Each suspending
 * function forwards its arguments, in the same order, to the matching call of
 * GameProtocol.INSTANCE with null as the final tag argument, and returns that call's result
 * unchanged.
 */
package com.vellara.service.protocol.suspends

import com.vellara.service.protocol.suspends.GameProtocol.INSTANCE as game

/** The game calls of the in-room game service, under the names it calls them; each is the game object's call. */
object RequestGame {
    suspend fun getGameDetail(gameId: Int) = game.getGameInfoById(gameId, null)

    suspend fun getGameList(pageNum: Int, gameType: Int) = game.getGameList(pageNum, gameType, null)

    /**
     * mode is an Int here, while GameModeProtocol converts its own Long mode to an Int before
     * calling setGameMode.
     */
    suspend fun startGame(gameId: Long, roomId: Long, openId: Long, needRobot: Boolean, mode: Int) =
        game.startGame(gameId, roomId, openId, needRobot, mode, null)

    suspend fun exitGame(gameId: Long, roomId: Long, openId: Long, onGameChair: Boolean) =
        game.userExit(gameId, roomId, openId, onGameChair, null)

    suspend fun getOpenIdAndCode(appId: Long, urlHash: Long, roomId: Long, sessionAppId: Long) =
        game.getOpenIdCode(appId, urlHash, roomId, sessionAppId, null)

    suspend fun createGameRoom(gameId: Long, gameMode: Long, gamePlayNum: Long, clientVersion: Int, needRobot: Boolean) =
        game.createRoom(gameId, gameMode, gamePlayNum, clientVersion, needRobot, null)

    suspend fun getGameRoomInfo(gameRoomId: Long, clientVersion: Int) = game.getRoomInfo(gameRoomId, clientVersion, null)

    suspend fun joinGame(gameId: Long, roomId: Long, openId: Long, position: Int) =
        game.joinGame(gameId, roomId, openId, position, null)

    suspend fun heartBeat(gameId: Long, roomId: Long, openId: Long) = game.heartbeat(gameId, roomId, openId, null)

    /**
     * Both kicking and leaving go through the one kickPlayer call; playerId comes after the
     * caller's openId.
     */
    suspend fun kickOrLeave(gameId: Long, roomId: Long, openId: Long, playerId: Long) =
        game.kickPlayer(gameId, roomId, openId, playerId, null)

    suspend fun readyGame(gameId: Long, roomId: Long, openId: Long) = game.ready(gameId, roomId, openId, null)

    suspend fun cancelReadyGame(gameId: Long, roomId: Long, openId: Long) = game.cancelReady(gameId, roomId, openId, null)

    /**
     * Maps to leaveGame, whereas exitGame uses userExit; the two are separate server calls.
     */
    suspend fun cancelJoinGame(gameId: Long, roomId: Long, openId: Long) = game.leaveGame(gameId, roomId, openId, null)

    /**
     * Keyed by a user id alone, with no game or room id.
     */
    suspend fun getUserCurrentGameInfo(userId: Long) = game.getPlayerRecentLittleGameInfo(userId, null)
}

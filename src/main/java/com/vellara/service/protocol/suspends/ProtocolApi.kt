/*
 * Fetches a player's game cards and one game's stats from the player server object. The caller is
 * suspended until ReqBuilder resumes it with an RpcResult.
 */
package com.vellara.service.protocol.suspends

import com.google.protobuf.nano.MessageNano
import proto.nano.ZoneGameProto
import kotlin.coroutines.suspendCoroutine

/** The zone's game cards: the games a player plays and their record in one game. */
object ProtocolApi {
    private const val EXT_OBJ_NAME = "player.PlayerExtObj"

    /**
     * Each call keeps ReqBuilder's defaults: no retry, the short link only, the NET_ONLY cache
     * policy and a null tag.
     */
    private suspend fun <RSP : MessageNano> send(request: MessageNano, response: RSP, method: String) =
        suspendCoroutine<RpcResult<RSP>> {
            ReqBuilder(null, it).withReq(request).withRsp(response).withMethod(method).withModeName(EXT_OBJ_NAME).send()
        }

    suspend fun fetchUserGames(userId: Long): RpcResult<ZoneGameProto.UserGamesRes> =
        send(ZoneGameProto.UserGamesReq().apply { this.userId = userId }, ZoneGameProto.UserGamesRes(), "GetUserGameCards")

    suspend fun getGameStats(userId: Long, gameId: Long): RpcResult<ZoneGameProto.GameStats> =
        send(ZoneGameProto.GameStatsReq().apply { this.userId = userId; this.gameId = gameId }, ZoneGameProto.GameStats(), "GetUserGameStats")
}

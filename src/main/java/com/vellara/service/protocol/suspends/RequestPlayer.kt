package com.vellara.service.protocol.suspends

/** The player calls of the in-room game service, under the names it calls them. */
object RequestPlayer {
    suspend fun getPlayer(playerId: Long) = PlayerRequests.INSTANCE.getPlayer(playerId, null)
}

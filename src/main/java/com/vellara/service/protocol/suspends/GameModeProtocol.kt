package com.vellara.service.protocol.suspends

import proto.api.game.GameSetModeRsp
import com.vellara.service.protocol.suspends.GameProtocol.INSTANCE as game

/** The game room's mode change, as the prepare view's mode picker calls it; the game object's GameSetMode. */
object GameModeProtocol {
    suspend fun changeGameMode(uid: Long, gameId: Long, modeId: Long, roomId: Long, tag: Any?): RpcResult<GameSetModeRsp> =
        game.setGameMode(roomId, uid, modeId.toInt(), gameId, tag)
}

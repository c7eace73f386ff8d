package com.vellara.service.protocol.suspends

import proto.api.game.GameRoomPkMatchRsp
import com.vellara.service.protocol.suspends.GameProtocol.INSTANCE as game

/** The billiards room PK match, as the prepare view starts it; the game object's GameRoomPkMatch. */
object PkMatchRequest {
    suspend fun startMatch(tag: Any?): RpcResult<GameRoomPkMatchRsp> = game.roomPkMatch(tag)
}

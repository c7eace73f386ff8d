package com.vellara.service.protocol.suspends

import proto.nano.ZhuoqiuExt

/** The billiards calls of the in-room game service: a player's life card. */
object RequestZhuoQiu {
    suspend fun getLifeCard(playerId: Long): RpcResult<ZhuoqiuExt.ZhuoqiuLifeCardInfo?> {
        val rsp = ZhuoqiuRequests.INSTANCE.getLifeCard(playerId, null)
        return RpcResult(rsp.code, rsp.msg, rsp.res?.lifeCard, rsp.isFromCache)
    }
}

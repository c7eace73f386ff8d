/*
 * Fetches the vote of the room the user is in and posts the answer on the event bus. The room id
 * is read from the room session on the calling thread. A coroutine then suspends on the
 * callback-based request until it answers.
 */
package com.garradex.miya.service.vote

import com.dalvenix.core.EventBus
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.service.launchCoroutine
import com.garradex.miya.service.room.IRoomService
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.ChairMessages
import kotlin.coroutines.suspendCoroutine

/** Asks the room's vote (room.RoomExtObj GetVoteInfo) and posts the answer for the room's entrances. */
class VoteService : BaseService(), IVoteService {
    override fun getVoteInfo() {
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        launchCoroutine {
            val rsp = suspendCoroutine<RpcResult<ChairMessages.VoteInfo>> {
                ReqBuilder(null, it).withReq(ChairMessages.GetVoteInfoReq().apply { this.roomId = roomId })
                    .withRsp(ChairMessages.VoteInfo()).withMethod("GetVoteInfo").withModeName("room.RoomExtObj").send()
            }
            // Only a successful result is posted; a failure posts nothing.
            if (rsp.isSuccess) EventBus.post(rsp.res)
        }
    }
}

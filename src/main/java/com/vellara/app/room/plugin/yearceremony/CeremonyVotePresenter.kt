package com.vellara.app.room.plugin.yearceremony

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.activity.IActivityEvent
import com.google.protobuf.nano.MessageNano
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.api.ActivityExt
import kotlin.coroutines.suspendCoroutine

/**
 * The year-ceremony vote: asks the room's vote info (activity GetRoomVoteInfo) and casts the
 * player's vote (RoomVote); a counted vote is told to the view and the info asked again. A refusal
 * is shown as the server says it.
 */
class CeremonyVotePresenter : BasePresenter<CeremonyVoteView>() {
    private suspend fun <RSP : MessageNano> send(request: MessageNano, response: RSP, method: String) =
        suspendCoroutine<RpcResult<RSP>> {
            ReqBuilder(null, it).withReq(request).withRsp(response).withMethod(method).withModeName("activity.ActivityExtObj").send()
        }

    fun queryRoomVoteInfo(roomId: Long) {
        CoroutineLauncher.launch(this) {
            val rsp = send(ActivityExt.RoomVoteInfoReq().apply { this.roomId = roomId }, ActivityExt.RoomVoteInfo(), "GetRoomVoteInfo")
            if (rsp.isSuccess) mView?.onGetRoomVoteInfoResult(rsp.res)
        }
    }

    fun vote(roomId: Long, voteStatus: Int) {
        CoroutineLauncher.launch(this) {
            val rsp = send(ActivityExt.RoomVoteReq().apply { this.roomId = roomId; this.voteStatus = voteStatus }, ActivityExt.RoomVoteRsp(), "RoomVote")
            if (!rsp.isSuccess) {
                rsp.showMsgToast()
                return@launch
            }
            mView?.onNewVote(IActivityEvent.NewVoteEvent())
            queryRoomVoteInfo(roomId)
        }
    }
}

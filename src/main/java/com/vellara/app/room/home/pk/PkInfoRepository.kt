package com.vellara.app.room.home.pk

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.service.protocol.suspends.PkSuspends
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.RoomPkExt
import kotlin.coroutines.suspendCoroutine

/**
 * The current room's PK data from the server, and the PK panel's presenter: who may run the
 * room's PK, the round lengths, the current PK, invitations and the answers to them.
 */
class PkInfoRepository : BasePresenter<RoomGamePKViewContract>() {
    private val session get() = ServiceCenter.get(IRoomService::class.java).roomSession
    private val roomId get() = session.roomBaseInfo.roomId

    fun isMeRoomOwner(): Boolean = session.masterInfo.isMeRoomOwner

    fun isSuperRoomAdmin(): Boolean = session.masterInfo.isSuperAdmin

    fun isRoomAdmin(): Boolean = session.masterInfo.isSelfAdmin

    /** The round lengths (minutes) the owner may pick, or null when the server gives none. */
    fun queryPkRound(callback: (IntArray?) -> Unit) {
        CoroutineLauncher.launch(this) {
            val rsp = PkSuspends.instance.getPkConfigInfo(roomId, null)
            callback(if (rsp.isSuccess) rsp.res.pkTimes else null)
        }
    }

    /** The room's current PK, or null. */
    fun queryPkInfo(callback: (RoomPkExt.PkInfo?) -> Unit) {
        CoroutineLauncher.launch(this) {
            val rsp = PkSuspends.instance.getRoomCurrencyPkInfo(roomId, null)
            callback(if (rsp.isSuccess) rsp.res.pkInfo else null)
        }
    }

    /** Invites a room (0: any, by match type 1) to a PK of time minutes; null when the server refuses. */
    fun invitePk(targetRoomId: Long, time: Int, message: String, matchType: Int, callback: (RoomPkExt.PkInviteRes?) -> Unit) {
        CoroutineLauncher.launch(this) {
            val rsp = PkSuspends.instance.inviteRoomToPk(roomId, targetRoomId, time, message, matchType, null)
            callback(if (rsp.isSuccess) RoomPkExt.PkInviteRes() else null)
        }
    }

    /** Answers the room's PK invitation: 1 agree, 0 refuse, 2 cancel one's own. */
    fun operatePk(pkId: Int, action: Int, callback: (Boolean) -> Unit) {
        CoroutineLauncher.launch(this) {
            val rsp = PkSuspends.instance.respondToInvitedPk(roomId, action, 0, null)
            callback(rsp.isSuccess)
        }
    }

    /** The room's recent PK results, or null when the server gives none. */
    suspend fun fetchRecentPkResult(): RoomPkExt.GetRoomPkRecordRsp? {
        val req = RoomPkExt.GetRoomPkRecordReq()
        req.roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        val result = suspendCoroutine<RpcResult<RoomPkExt.GetRoomPkRecordRsp>> {
            ReqBuilder(this, it).req(req).rsp(RoomPkExt.GetRoomPkRecordRsp()).funcName("GetRoomPkRecord")
                .objName("roompk.AnchorRoomPkExtObj").send()
        }
        return if (result.isSuccess) result.res else null
    }
}

package com.vellara.app.room.home.pk

import com.dalvenix.core.service.ServiceCenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.RoomPkExt
import kotlin.coroutines.suspendCoroutine

/**
 * The current room's PK records from the server.
 */
class PkInfoRepository {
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

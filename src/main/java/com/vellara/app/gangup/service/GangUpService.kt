/*
 * Caches gang-up state for the current room: the room's gang-up info, the group info of the
 * current bounty, and the bounty id and game type last announced over EventBus. An incoming
 * GetGangUpRoomInfoRsp or a bounty change triggers a refetch through RoomSuspends or
 * BountyGameSuspends. Every outcome is re-posted as a GangUpEvents event so views read the new
 * value through the getters. Two room ids stored by the setters decide what getGangUpOnOff
 * returns.
 */
package com.vellara.app.gangup.service

import com.garradex.miya.service.gangup.GangUpEvents
import com.garradex.miya.service.gangup.IGangUpService
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.vellara.api.bounty.event.BountyRoomGroupInfoEvent
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.vellara.service.protocol.suspends.RoomSuspends
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.ChairMessages.GetGangUpRoomInfoRsp
import proto.nano.GangUpProto.RoomGroupInfo

class GangUpService :BaseService(), IGangUpService {

    private var gangUpRoomInfo: GetGangUpRoomInfoRsp? = null

    /**
     * Both are 0 until set and are read only by getGangUpOnOff.
     */
    private var curRoomId1:Long = 0
    private var curRoomId2:Long = 0

    private var roomKingGloryGroupInfo: RoomGroupInfo? = null

    /**
     * Set only by onRoomGangUpBountyChangeEvent; 0 or below means no bounty, which
     * requestCurRoomGroupInfo treats as nothing to fetch.
     */
    private var currentBountyId = 0L
    private var currentBountyPbGameType = 0

    override fun showGanUpSettingDialog(backBtnShow: Boolean) {
        val param = HashMap<String, Any?>()
        val roomPattern = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPattern
        param.put("pattern", roomPattern)
        val roomName = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomName
        param.put("roomName", roomName)
        param.put("backBtnShow", backBtnShow)
        ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterDialog(3,param)
    }

    override fun updateGangUpInfo() {
        CoroutineLauncher.launch(this) {
            val rsp = RoomSuspends.instance.getGangUpRoomInfo(null)
            if (rsp.isSuccess) {
                gangUpRoomInfo = rsp.res
                EventBus.post(GangUpEvents.RoomInfoEvent())
            }else {
                Toast2.show(rsp.msg)
                EventBus.post(GangUpEvents.RoomGroupChangeEvent())
            }
        }
    }

    override fun getGangUpRoomInfo(): GetGangUpRoomInfoRsp? {
        return gangUpRoomInfo
    }

    override fun setGangUpOnOffWithBounty1(roomId:Long) {
        curRoomId1 = roomId
    }

    override fun setGangUpOnOffWithBounty2(roomId:Long) {
        curRoomId2 = roomId
    }

    override fun getGangUpOnOff():Boolean {
        var curRoomId =ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
       // True only when the current room matches neither stored id, e.g. with curRoomId1 = 42,
       // room 42 gives false.
       return curRoomId != curRoomId1 && curRoomId != curRoomId2
    }

    override fun requestCurRoomGroupInfo() {
        currentBountyId.run {
            // Without a bounty the group info is cleared and announced at once, with no request.
            if (this <= 0) {
                roomKingGloryGroupInfo = null
                EventBus.post(GangUpEvents.RoomGroupChangeEvent())
                return
            }
            CoroutineLauncher.launch(this@GangUpService) {
                val rsp = BountyGameSuspends.INSTANCE.getKingGloryGroupInfo(this@run, null)
                // A response is kept only if the bounty has not changed meanwhile, so an older
                // request cannot overwrite the group of a newer bounty.
                if (rsp.isSuccess && currentBountyId == this@run) {
                    roomKingGloryGroupInfo = rsp.res
                }
                // Posted after failed or stale responses too, so listeners re-read whatever
                // getRoomGroupInfo now holds.
                EventBus.post(GangUpEvents.RoomGroupChangeEvent())
            }
        }
    }

    override fun getRoomGroupInfo(): RoomGroupInfo? {
       return roomKingGloryGroupInfo
    }

    override fun getCurBountyId(): Long {
        return currentBountyId
    }

    override fun getCurBountyGameType(): Int {
        return currentBountyPbGameType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomInfoUpdateEvent(event:GetGangUpRoomInfoRsp) {
        // Compares the game id in the incoming response with the cached one; two nulls count as
        // equal.
        var new = event.gameInfo?.gameId
        var old  = gangUpRoomInfo?.gameInfo?.gameId

        if(new != old){
            EventBus.post(GangUpEvents.GameIdChangeEvent())
            roomKingGloryGroupInfo = null
        }
        // The received object is never stored; the cache is refilled only by this fresh request.
        updateGangUpInfo()
    }

    @Subscribe
    fun onBountyRoomGroupInfoEvent(event: BountyRoomGroupInfoEvent) {
        // Group info from the bus replaces the cache directly, without checking currentBountyId.
        roomKingGloryGroupInfo = event.groupInfo()
        EventBus.post(GangUpEvents.RoomGroupChangeEvent())
    }

    @Subscribe
    fun onRoomGangUpBountyChangeEvent(event: GangUpEvents.RoomGangUpBountyChangeEvent) {

        // Both fields must be set before the request, because requestCurRoomGroupInfo reads
        // currentBountyId.
        currentBountyId =  event.curBountyId
        currentBountyPbGameType  = event.curBountyType
        requestCurRoomGroupInfo()
    }

}

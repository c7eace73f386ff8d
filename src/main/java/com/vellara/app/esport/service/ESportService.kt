/*
 * Keeps e-sports state for the current room: the latest e-sports info response and the set of
 * player ids registered for the current bounty. Data arrives from three server pushes registered
 * in onStart, from the reqESportInfo and reqBountyPlayerIdList requests, and from EventBus events
 * for a new bounty and for leaving the room. Each change is re-announced on EventBus so views
 * re-read it through the getters. curBountyId and curBountyPlayerIdList are shared by the push
 * handler, the event handlers and the request coroutine. A player-id push or response only counts
 * when its bounty matches curBountyId at that moment.
 */
package com.vellara.app.esport.service

import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.hs.app.featureApi.FeatureApi2
import com.vellara.api.esport.model.event.BountyPlayerListChangedEvent
import com.vellara.api.esport.model.event.BountyRegisterEvent
import com.vellara.api.esport.model.event.ESportInfoChangedEvent
import com.vellara.api.esport.model.event.RoomNewBountyEvent
import com.vellara.api.esport.service.IESportService
import com.vellara.app.esport.template.ESportTemplateAdapter
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.vellara.service.protocol.suspends.RoomSuspends
import com.dalvenix.core.EventBus
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.ServiceCenter
import org.greenrobot.eventbus.Subscribe
import proto.nano.ChairMessages.GetESportsInfoRsp
import proto.nano.GangUpProto.BountyPlayerAddPush
import proto.nano.GangUpProto.BountyRegisterPush

class ESportService : BaseService(), IESportService, PushListener {
    val TAG = "ESportService"
    /**
     * Replaced whole by either the push or a successful reqESportInfo; null until the first of
     * them arrives.
     */
    var eSportsInfoRes: GetESportsInfoRsp? = null
    /**
     * 0 means no bounty; it starts at 0 and is set back to 0 on leaving the room.
     */
    var curBountyId: Long = 0
    /**
     * Player ids for curBountyId; being a set, a repeated push for the same player leaves it
     * unchanged.
     */
    val curBountyPlayerIdList = HashSet<Long>()

    override fun onStart(vararg args: ModuleArgs?) {
        super.onStart(*args)
        // push commands: bounty registration, bounty player added, e-sports info update
        TransmitService.getInstance().registerPush(this, 100609, BountyRegisterPush::class.java)
        TransmitService.getInstance().registerPush(this, 100610, BountyPlayerAddPush::class.java)
        TransmitService.getInstance().registerPush(this, 100201, GetESportsInfoRsp::class.java)
        ServiceCenter.get(IRoomService::class.java).roomTemplate.registerTemplateAdapter(103, ESportTemplateAdapter())
    }

    override fun onPush(cmd: Int, messageNano: MessageNano?, map: MutableMap<String, String>?) {
        // Logs the class of every non-null push; a null message fails every is-check below and is
        // dropped.
        messageNano?.run {
            Log2.info(TAG,"电竞推送 ："+javaClass.name)
        }
        when(cmd) {
            100609 -> messageNano.let {
                if (it is BountyRegisterPush) {
                    EventBus.post(BountyRegisterEvent(it))
                }
            }
            100610 ->messageNano.let{
                if (it is BountyPlayerAddPush) {
                    // A player push for another bounty changes nothing, e.g. a push for bounty 7
                    // while curBountyId is 5.
                    if (it.bountyId != curBountyId) return
                    curBountyPlayerIdList.add(it.playerId)
                    EventBus.post(BountyPlayerListChangedEvent())
                }
            }
            100201 -> messageNano.let{
                if (it is GetESportsInfoRsp) {
                    // The push replaces the cached info exactly as a successful reqESportInfo
                    // does.
                    eSportsInfoRes = it
                    EventBus.post(ESportInfoChangedEvent())
                }
            }
        }
    }

    @Subscribe
    fun onRoomNewBounty(event: RoomNewBountyEvent) {
        // Skips only a repeat that already has data: with bounty 5 current and ids {1, 2}, a new
        // event for 5 returns here, but with an empty list it re-requests.
        if (event?.bountyId() == curBountyId && !curBountyPlayerIdList.isEmpty()) return

        curBountyId = event.bountyId()
        curBountyPlayerIdList.clear()
        // Bounty 0 leaves the list empty, so listeners are told at once and no request is sent.
        if (curBountyId == 0L) {
            EventBus.post(BountyPlayerListChangedEvent())
        }else{
            reqBountyPlayerIdList()
        }
    }

    override fun reqESportInfo() {
        CoroutineLauncher.launch(this) {
            val rsp = RoomSuspends.instance.getESportsInfo(null)
            if(rsp.isSuccess) {
                eSportsInfoRes = rsp.res
                EventBus.post(ESportInfoChangedEvent())
            } else {
                Log2.error(TAG, "getESportsInfo error code:${rsp.code} msg: ${rsp.msg}")
            }
        }
    }

    override fun getESportsInfo(): GetESportsInfoRsp? = eSportsInfoRes

    fun reqBountyPlayerIdList() {
        CoroutineLauncher.launch(this) {
            // Captures the bounty being asked about, because curBountyId may change while the call
            // is suspended.
            val reqBountyId = curBountyId
            val rsp = reqBountyId.run { BountyGameSuspends.INSTANCE.getBountyPlayerIdList(this@run, null) }
            // Drops stale answers: if a request for bounty 5 is still running when an event
            // switches to 7, the list for 5 is discarded.
            if (reqBountyId != curBountyId) return@launch
                if(rsp.isSuccess) {
                    // Clearing first makes the response replace, not merge with, ids added by
                    // earlier pushes; a null res or playerIds leaves the list empty but still
                    // posts the change.
                    curBountyPlayerIdList.clear()
                    rsp.res?.playerIds?.let{ curBountyPlayerIdList.addAll(it.toList())}
                    EventBus.post(BountyPlayerListChangedEvent())
                } else {
                    Log2.error(TAG, "getBountyPlayerIdList error code:${rsp.code} msg: ${rsp.msg}")
                }
        }
    }

    @Subscribe
    fun onRoomLeaveSuccess(success: RoomEvent.RoomLeaveSuccess) {
        // Leaving the room resets to the no-bounty state without posting a change event.
        curBountyId = 0
        curBountyPlayerIdList.clear()
    }

    /**
     * Returns the live set itself, so a caller holding it sees later clears and adds.
     */
    override fun getCurBountyRegisterPlayerIds(): Set<Long> = curBountyPlayerIdList

    override fun isRegisterCurBounty(userId : Long) = curBountyPlayerIdList.contains(userId)

    override fun showESportSettingDialog() {
        val param = HashMap<String, Any?>()
        val roomPattern = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPattern
        param.put("pattern", roomPattern)
        val roomName = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomName
        param.put("roomName", roomName)
        ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterDialog(15,param)
    }

    override fun showESportMatchListDialog() {
        val param = HashMap<String, Any?>()
        // The room id is sent to the dialog as a string, not a number.
        param.put("roomId", ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId.toString())
        ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterDialog(16,param)
    }
}

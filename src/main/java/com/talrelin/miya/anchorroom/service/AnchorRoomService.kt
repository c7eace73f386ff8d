/*
 * Registers for three anchor-room push types on start and turns them into navigation and EventBus
 * events. An end-live push opens the closed-live screen carrying the push bytes and then posts
 * EndLiveEvent. A top-rank push is reposted as AnchorRoomTopRankChangeEvent. endLive sends an
 * EndLiveRequest whose reply EndLiveCallback handles.
 */
package com.talrelin.miya.anchorroom.service

import com.alibaba.android.arouter.launcher.ARouter
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.anchorroom.IAnchorRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ModuleArgs
import pb.nano.AnchorRoomMessages

class AnchorRoomService : BaseService(), IAnchorRoomService, PushListener {
    override fun onStart(vararg args: ModuleArgs?) {
        super.onStart(*args)
        TransmitService.getInstance().registerPush(this, 910006, AnchorRoomMessages.EndLivePush::class.java)
        TransmitService.getInstance().registerPush(this, 910005, AnchorRoomMessages.DisconnectPush::class.java)
        //房间排行榜推送
        TransmitService.getInstance().registerPush(this, 910007, AnchorRoomMessages.TopRankPush::class.java)
    }


    override fun onPush(type: Int, msg: MessageNano?, extra: MutableMap<String, String>?) {
        msg?.also {
            Log2.info("AnchorRoomService", msg::class.java.name)
        }
        when (type) {

            910006 -> {
                // The push is serialized under "end_live_res" for the closed screen, opened from
                // the current top activity; greenChannel skips ARouter interceptors, and
                // navigation comes before the event is posted.
                ARouter.getInstance().build("/anchorRoom/closedActivity").withByteArray("end_live_res", MessageNano.toByteArray(msg)).greenChannel().navigation(
                    BaseApp.gStack.getTopActivity()
                )
                EventBus.post(RoomEvent.EndLiveEvent())
            }
            910007 -> {
                // The cast relies on type 910007 being registered as TopRankPush in onStart.
                EventBus.post(RoomEvent.AnchorRoomTopRankChangeEvent(msg as AnchorRoomMessages.TopRankPush))
            }
        }
    }

    override fun endLive() {
        // Fire-and-forget: the outcome is handled only inside EndLiveCallback.
        EndLiveCallback(AnchorRoomMessages.EndLiveRequest()).execute()
    }

}

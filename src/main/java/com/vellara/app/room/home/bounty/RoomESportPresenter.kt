package com.vellara.app.room.home.bounty

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.bounty.api.data.event.PlayerBountyInfoFetchEvent
import com.vellara.service.protocol.suspends.BountyGameSuspends
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The e-sport room's match widget's presenter: the match again when a room is joined or the
 * player's bounty state is pushed, and the sign-up.
 */
class RoomESportPresenter : BasePresenter<RoomESportContract>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        mView?.getESportConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerBountyInfo(event: PlayerBountyInfoFetchEvent) {
        event.info?.let { mView?.onPlayerBountyUpdate(it) }
    }

    /** Signs the player up for the match; the widget shows the match again once the server agrees. */
    fun registerBounty(bountyId: Long) {
        CoroutineLauncher.launch(this) {
            val rsp = BountyGameSuspends.INSTANCE.registerBounty(bountyId, null)
            if (rsp.isSuccess) {
                Toast2.show("报名成功")
                mView?.getESportConfig()
            } else {
                Toast2.show(rsp.msg)
            }
        }
    }
}

package com.vellara.app.room.plugin.wishgifts

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.service.protocol.suspends.GiftProtocol
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The wish-gift bar's presenter: asks the room's wish gifts (GetRoomWishGift) when the bar starts
 * and when a room is joined; the owner and the admins may set them.
 */
class RoomWishGiftsPresenter : BasePresenter<WishGiftsView>() {
    override fun onCreate() {
        super.onCreate()
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        refresh()
    }

    fun hasPermission(): Boolean {
        val master = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo
        return master.isMeRoomOwner || master.isSuperAdmin || master.isSelfAdmin
    }

    private fun refresh() {
        if (!ServiceCenter.get(IRoomService::class.java).roomSession.isEnterRoom) {
            return
        }
        CoroutineLauncher.launch(this) {
            val rsp = GiftProtocol.INSTANCE.getRoomWishGift(this@RoomWishGiftsPresenter)
            val view = mView ?: return@launch
            if (rsp.isSuccess) view.setCurRoomGift(rsp.res.info) else view.hide()
        }
    }
}

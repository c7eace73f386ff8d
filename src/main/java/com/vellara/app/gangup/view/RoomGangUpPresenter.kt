package com.vellara.app.gangup.view

import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.basicmgr.RoomEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Fetches the room's bounty match again each time a room is joined. */
class RoomGangUpPresenter : BasePresenter<RoomGangUpContract>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        view?.getESportConfig()
    }
}

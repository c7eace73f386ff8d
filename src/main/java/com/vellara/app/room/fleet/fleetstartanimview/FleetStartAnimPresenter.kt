package com.vellara.app.room.fleet.fleetstartanimview

import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.basicmgr.RoomEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Plays the start animation for the fleet the room hears set off (push 120007). */
class FleetStartAnimPresenter : BasePresenter<FleetStartAnimContract>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFleetScreenTip(event: RoomEvent.FleetScreenTipEvent) {
        event.fleet?.let { mView?.showFleetInfo(it) }
    }
}

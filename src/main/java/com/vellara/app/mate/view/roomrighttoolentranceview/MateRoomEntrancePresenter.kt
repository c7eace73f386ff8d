package com.vellara.app.mate.view.roomrighttoolentranceview

import com.dalvenix.core.service.ServiceCenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.api.mate.data.event.MateRefreshEvent
import com.vellara.app.mate.service.MateService
import com.vellara.app.room.activitys.dyactivityentrance.RoomEntrancePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The mate room's tool column: its entrance is the mate mic queue (MateService's), shown from the
 * start; the count follows the mate pushes.
 */
class MateRoomEntrancePresenter : RoomEntrancePresenter() {
    private val mate get() = ServiceCenter.get(MateService::class.java)

    override fun onCreate() {
        super.onCreate()
        mView?.showEntrance(true)
    }

    override fun getRankingSize(): Int = mate.getMicRankList().size

    override fun getMyQueueIndex(): Int {
        val me = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo.myId
        return mate.getMicRankList().indexOfFirst { it.playerId == me }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateRefresh(event: MateRefreshEvent) {
        mView?.onQueueChanged()
    }
}

package com.vellara.app.room.home.roomguide

import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.room.home.operation.RoomOperationPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fleet room guide's presenter: shows the guide a room panel posts (the fleet room's tools
 * button), and takes the boss seat or the seat queue as the room's bottom bar does.
 */
class FleetRoomGuidePresenter : BasePresenter<FleetRoomGuideMvpView>() {
    private val operation = RoomOperationPresenter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomGuide(event: RoomGuideEvent) {
        mView?.showGuidePage(event.left, event.right, event.guidePage)
    }

    fun isRoomChairRankMode(): Boolean = operation.isRoomChairRankMode()

    fun isOnlyRank(): Boolean = operation.isOnlyRank()

    fun isClanChairLimit(): Boolean = operation.isClanChairLimit()

    fun isMeRoomOwner(): Boolean = operation.isMeRoomOwner()

    fun isMeAdmin(): Boolean = operation.isMeAdmin()

    fun isMeInChairQueue(): Boolean = operation.isMeInMicQueue()

    fun applyChairQueue(apply: Boolean, uid: Long) = operation.applyMicQueue(apply, uid)

    fun getMyUserId(): Long = operation.getMyUserId()

    fun getChairInfo(chairPosition: Int): ChairBean = operation.getChairInfo(chairPosition)

    fun sitChair(chairPosition: Int, uid: Long) = operation.sitChair(chairPosition, uid)
}

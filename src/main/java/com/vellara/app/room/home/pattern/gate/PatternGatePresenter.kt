package com.vellara.app.room.home.pattern.gate

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The room's mode as the gate shows it. The gate opens the mode dialog only for those who may
 * manage the room (the owner, or admin types 40 and 15); it shows again when the room is joined,
 * its mode changes or the admins change.
 */
class PatternGatePresenter : BasePresenter<PatternGateContract>() {
    private val baseInfo get() = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo

    fun isEnabledState(): Boolean {
        val me = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo
        return me.isMeRoomOwner || me.adminType == 40 || me.adminType == 15
    }

    /** Everyone sees the room's mode; only a manager gets the arrow. */
    fun isHideWhenDisabled(): Boolean = false

    fun patternName(): String? = baseInfo.roomPatternCommon?.name

    fun shortName(): String? = baseInfo.roomPatternCommon?.shortName

    fun patternType(): Int = baseInfo.roomPattern

    /** A room joined before the gate was attached shows at once. */
    override fun onCreate() {
        super.onCreate()
        refresh()
    }

    private fun refresh() {
        view?.applyEnabledState(isEnabledState())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) = refresh()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomModelUpdated(event: RoomEvent.UpdateRoomModelEvent) = refresh()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomNewSetting(event: RoomEvent.RoomNewSettingBack) = refresh()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminChange(event: RoomEvent.AdminChange) = refresh()
}

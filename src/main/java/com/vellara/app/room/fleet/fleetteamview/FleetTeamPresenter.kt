package com.vellara.app.room.fleet.fleetteamview

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.app.room.api.FleetService2
import com.vellara.app.room.api.event.fleet.FleetRoomChangedEvent
import com.vellara.service.protocol.suspends.FleetProtocol
import com.vellara.service.protocol.suspends.RpcResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Follows the fleet session for the team panel and sends the captain's actions. */
class FleetTeamPresenter : BasePresenter<FleetTeamContract>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFleetChanged(event: FleetRoomChangedEvent) {
        view?.refreshTeamState()
    }

    /** The own seat id, 0 when not seated. */
    fun getMyChairId(): Int = ServiceCenter.get(IRoomService::class.java).roomSession.chairsInfo.findMyChairId()

    fun startFleet() = send { FleetProtocol.INSTANCE.startFleet(null) }

    /** Takes the room's fleet off the room: the room's fleet function is switched off. */
    fun cancelRoomFleet() {
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        send { FleetProtocol.INSTANCE.switchFleetRoomFunc(roomId, false, null) }
    }

    /** The captain takes the member out of his fleet; the panel follows the fleet fetched again. */
    fun removePlayer(playerId: Long) = send { FleetProtocol.INSTANCE.removeFleetPlayer(playerId, null) }

    private fun send(action: suspend () -> RpcResult<*>) {
        CoroutineLauncher.launch(this) {
            val result = action()
            if (result.isSuccess) {
                ServiceCenter.get(FleetService2::class.java).requestMyFleetInfo()
            } else {
                Toast2.show(result.msg)
            }
        }
    }
}

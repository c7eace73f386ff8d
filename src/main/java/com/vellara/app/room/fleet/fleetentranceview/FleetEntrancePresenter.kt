/*
 * Presenter for the room's fleet entrance. Each fleet-change event from the bus refreshes the
 * view. The dismiss, leave, start and finish actions all go through one send helper that runs the
 * request in a coroutine. On success the own fleet is requested again rather than edited here, and
 * on failure the server's message is toasted.
 */
package com.vellara.app.room.fleet.fleetentranceview

import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.user.IUserService
import com.vellara.app.room.api.FleetService2
import com.vellara.app.room.api.event.fleet.FleetRoomChangedEvent
import com.vellara.service.protocol.suspends.FleetProtocol
import com.vellara.service.protocol.suspends.RpcResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Follows the fleet session and sends the captain's and members' fleet actions. */
class FleetEntrancePresenter : BasePresenter<FleetEntranceContract>() {
    /**
     * Runs on the main thread, so refreshView may touch views. With no view attached, nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFleetChanged(event: FleetRoomChangedEvent) {
        view?.refreshView()
    }

    fun dismissFleet(fleetId: Long) {
        Log2.info("FleetEntrancePresenter", "dismiss fleet %d", fleetId)
        // The fleet id is only logged; the request itself names the player, not the fleet.
        send { FleetProtocol.INSTANCE.dismissFleet(myId(), null) }
    }

    fun leaveFleet() = send { FleetProtocol.INSTANCE.leaveFleet(myId(), null) }

    fun startFleet() = send { FleetProtocol.INSTANCE.startFleet(null) }

    fun endFleet() = send { FleetProtocol.INSTANCE.finishFleet(null) }

    /**
     * The logged-in player's id, read from the user service on each call.
     */
    private fun myId(): Long = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id

    /** Sends the action; the fleet the server then has is fetched again, a refusal is shown. */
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

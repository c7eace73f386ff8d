package com.vellara.app.room.fleet

import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.garradex.miya.service.user.IUserService
import com.vellara.app.room.api.event.fleet.FleetRoomChangedEvent
import proto.messages.FleetProto

/**
 * The player's fleet as the server last gave it: the own fleet, the fleet published in the current
 * room and the driver (captain) answer. Each change is posted as FleetRoomChangedEvent.
 */
class FleetSession {
    var fleetInfo: FleetProto.FleetInfo? = null
        private set
    var publicFleetInfo: FleetProto.FleetInfo? = null
        private set
    var driverResp: FleetProto.GetPlayerIsDriverResp? = null
        private set

    /** The own fleet's temp room, while in a fleet. */
    val myFleetInfo: FleetProto.MyFleetInfo?
        get() = fleetInfo?.let { FleetProto.MyFleetInfo().apply { tempRoomId = it.tempRoomId } }

    /** The own fleet's temp room and the room it came from, while in a fleet. */
    val tempRoomInfo: FleetProto.TempRoomInfo?
        get() = fleetInfo?.let {
            FleetProto.TempRoomInfo().apply { tempRoomId = it.tempRoomId; status = it.status; roomId = it.mainRoomId }
        }

    fun isInFleet(): Boolean = fleetInfo != null

    /** Whether the player leads the own fleet. */
    fun isSelfCaptain(): Boolean =
        fleetInfo?.captainId == ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id

    fun setFleetInfo(info: FleetProto.FleetInfo?) {
        fleetInfo = info
        refreshFleetStatus()
    }

    fun setPublicFleetInfo(info: FleetProto.FleetInfo?) {
        publicFleetInfo = info
        refreshFleetStatus()
    }

    fun setDriverInfo(resp: FleetProto.GetPlayerIsDriverResp?) {
        driverResp = resp
        refreshFleetStatus()
    }

    /** A change pushed for a fleet: taken when it is the own or the room's published one. */
    fun onFleetChanged(info: FleetProto.FleetInfo) {
        if (fleetInfo?.fleetId == info.fleetId) {
            setFleetInfo(info)
        } else if (publicFleetInfo?.fleetId == info.fleetId) {
            setPublicFleetInfo(info)
        }
    }

    fun refreshFleetStatus() {
        EventBus.post(FleetRoomChangedEvent())
    }

    /** Forgets what belongs to the room left. */
    fun reset() {
        publicFleetInfo = null
        driverResp = null
    }

    /** Forgets everything (log out). */
    fun release() {
        fleetInfo = null
        reset()
    }
}

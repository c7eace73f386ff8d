package com.vellara.app.room.fleet.fleetstartanimview

import proto.messages.FleetProto

/** The fleet start animation: plays for a fleet that set off, with its players and game. */
interface FleetStartAnimContract {
    fun showFleetInfo(fleet: FleetProto.FleetInfo)
}

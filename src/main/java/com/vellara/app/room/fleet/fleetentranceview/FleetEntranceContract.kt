package com.vellara.app.room.fleet.fleetentranceview

/** The room's fleet entrance as its presenter sees it. */
interface FleetEntranceContract {
    /** Shows the buttons the player's fleet and the room allow. */
    fun refreshView()
}

package com.vellara.app.room.fleet.fleetteamview

/** The fleet room's team panel as its presenter sees it. */
interface FleetTeamContract {
    /** Shows the own fleet in this room, else the room's published one, else the gift tips. */
    fun refreshTeamState()
}

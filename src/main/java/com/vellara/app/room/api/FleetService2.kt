package com.vellara.app.room.api

import com.vellara.app.room.fleet.FleetSession

/**
 * The fleet ("team") service: the player's fleet session, its refresh and joining a fleet.
 */
interface FleetService2 {
    val fleetSession: FleetSession

    suspend fun requestMyFleetInfo()

    fun joinFleet(fleetId: Long)
}

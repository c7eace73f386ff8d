package com.vellara.app.room.api.bean

import java.io.Serializable

/**
 * The fleet or player a greet message brings the player in for; the room ticket carries it as
 * JSON. Callers pass the fields in this order and read none of them back.
 */
data class FleetInfo(
    val type: Int,
    val uid: Long,
    val name: String,
    val sex: Int,
    val avatar: String,
    val fleetName: String,
    val memberCount: Int,
    val maxCount: Int,
    val fleetId: String = ""
) : Serializable

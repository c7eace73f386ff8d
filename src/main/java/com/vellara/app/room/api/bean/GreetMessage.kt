package com.vellara.app.room.api.bean

import java.io.Serializable

/** How a room entry came about (enterRoomWay) and its extras, sent with the room ticket. */
class GreetMessage(val enterRoomWay: Int, val extra: FleetInfo?) : Serializable {
    /** The extra as the fleet screens read it: the fleet the entry came from. */
    val fleetInfo: FleetInfo? get() = extra
}

package com.vellara.app.room.event.card

/** Opens the visiting card of the player uid over the room (fromRoomInfo: asked from the room's info panel). */
class VisitingCardEvent(val uid: Long, val fromRoomInfo: Boolean)

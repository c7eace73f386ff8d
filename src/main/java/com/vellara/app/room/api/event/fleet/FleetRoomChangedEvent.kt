package com.vellara.app.room.api.event.fleet

/** The current room's fleet state (open, public) or the player's fleet changed. */
class FleetRoomChangedEvent

package com.vellara.api.room.event.esport

/** The match the e-sport room's widget shows changed (0: it shows none). */
class YYRoomESportBountyIdChanged(val bountyId: Long)

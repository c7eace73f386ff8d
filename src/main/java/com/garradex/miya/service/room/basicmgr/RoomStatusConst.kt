package com.garradex.miya.service.room.basicmgr

/** How long RoomStatusHandler gathers ids before it sends them, in ms. */
const val TIME_REQ_DELAY = 300L

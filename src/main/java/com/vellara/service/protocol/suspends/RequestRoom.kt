package com.vellara.service.protocol.suspends

/** The room calls of the in-room game service, under the names it calls them. */
object RequestRoom {
    suspend fun getRoomModelList(roomId: Long) = RoomSuspends.instance.getRoomModelList(roomId, null)
}

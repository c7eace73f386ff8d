package com.fenlario.module.hallpage.hallapi.api.event.room;

import proto.nano.RoomExt;

/** A quick match found no room for the room asked for. */
public class NoMatchQuickRoomEvent {
    private final RoomExt.QuickEnterRoomInfo requestRoom;

    public NoMatchQuickRoomEvent(RoomExt.QuickEnterRoomInfo requestRoom) {
        this.requestRoom = requestRoom;
    }

    public RoomExt.QuickEnterRoomInfo getRequestRoom() {
        return requestRoom;
    }
}

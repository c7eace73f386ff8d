package com.fenlario.module.hallpage.hallapi.api.event.room;

import proto.nano.RoomExt;

/** Show the quick match dialog for the room asked for. */
public class ShowQuickMatchEvent {
    private final RoomExt.QuickEnterRoomInfo requestRoom;

    public ShowQuickMatchEvent(RoomExt.QuickEnterRoomInfo requestRoom) {
        this.requestRoom = requestRoom;
    }

    public RoomExt.QuickEnterRoomInfo getRequestRoom() {
        return requestRoom;
    }
}

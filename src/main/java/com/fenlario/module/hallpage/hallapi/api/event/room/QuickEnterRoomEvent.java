package com.fenlario.module.hallpage.hallapi.api.event.room;

import proto.nano.RoomExt;

/** A quick match answered: the room asked for and the room matched (none when roomId is 0). */
public class QuickEnterRoomEvent {
    private final RoomExt.QuickEnterRoomInfo requestRoom;
    private final RoomExt.QuickEnterRoomInfo matchedRoom;

    public QuickEnterRoomEvent(RoomExt.QuickEnterRoomInfo requestRoom, RoomExt.QuickEnterRoomInfo matchedRoom) {
        this.requestRoom = requestRoom;
        this.matchedRoom = matchedRoom;
    }

    public RoomExt.QuickEnterRoomInfo getRequestRoom() {
        return requestRoom;
    }

    public RoomExt.QuickEnterRoomInfo getMatchedRoom() {
        return matchedRoom;
    }
}

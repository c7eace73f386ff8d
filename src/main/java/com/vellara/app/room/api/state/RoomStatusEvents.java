package com.vellara.app.room.api.state;

/** Room status events. */
public class RoomStatusEvents {
    /** The player's room status changed (entered or left). */
    public static class RoomStatusChangeEvent {
    }
}

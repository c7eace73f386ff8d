package com.vellara.app.room;

/** Constants of the room screen. */
public final class RoomConstants {
    /** Log tag of the room screen's entry and exit. */
    public static final String TAG = "RoomActivity_enterRoom";

    private RoomConstants() {
    }
}

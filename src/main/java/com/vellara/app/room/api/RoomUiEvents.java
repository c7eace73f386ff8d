package com.vellara.app.room.api;

/** Events of the room screen's UI. */
public final class RoomUiEvents {
    private RoomUiEvents() {
    }

    /** Posted when the room screen closes itself. */
    public static class OnFinishRoom {
    }
}

package com.vellara.app.room.api;

/** The room's session as the room module service hands it out. */
public interface RoomSession {
}

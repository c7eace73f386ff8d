package com.vellara.app.room.api;

/** The room's base manager as the room module service hands it out. */
public interface RoomBaseMgr {
}

package com.vellara.app.room.api.event;

/** The player leaves the room through the room module service. */
public class RoomLeaveEvent {
}

package com.vellara.app.room.home.toolbar;

/** What the room's top bar asks of the room screen. */
public class RoomToolBarEvent {
    /** Back was pressed outside a fleet's temp room: leave the room page. */
    public static class BackClickEvent {
    }
}

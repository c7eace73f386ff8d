package com.vellara.app.room.service.event;

/** What the room's bottom bar asks of others. */
public class RoomBottomEvent {
    /** Show the add-friend dialog. */
    public static class ShowFriendDialogEvent {
    }
}

package com.garradex.miya.service.room.session;

/**
 * The owner of the room the player is in.
 */
public class RoomOwnerInfo {
    private long roomOwnerId;

    public long getRoomOwnerId() {
        return roomOwnerId;
    }

    public void setRoomOwnerId(long roomOwnerId) {
        this.roomOwnerId = roomOwnerId;
    }

    public boolean isRoomOwner(long userId) {
        return roomOwnerId == userId;
    }
}

package com.vellara.app.user.data.event;

/** Asks for the detail of an intimate friend, posted when a best-friend card's head is tapped. */
public class IntimateDetailEvent {
    private final long friendId;
    private final boolean fromRoom;
    private final boolean self;

    public IntimateDetailEvent(long friendId, boolean fromRoom, boolean self) {
        this.friendId = friendId;
        this.fromRoom = fromRoom;
        this.self = self;
    }

    public long getFriendId() {
        return friendId;
    }

    public boolean isFromRoom() {
        return fromRoom;
    }

    public boolean isSelf() {
        return self;
    }
}

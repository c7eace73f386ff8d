package com.vellara.api.esport.model.event;

/** The room's current bounty changed; 0 is none. */
public final class RoomNewBountyEvent {
    private final long bountyId;

    public RoomNewBountyEvent(long bountyId) {
        this.bountyId = bountyId;
    }

    public long bountyId() {
        return bountyId;
    }
}

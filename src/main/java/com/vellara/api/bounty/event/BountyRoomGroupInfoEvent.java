package com.vellara.api.bounty.event;

import proto.nano.GangUpProto;

/** The group info of the room's current bounty, as the bounty part hands it on. */
public final class BountyRoomGroupInfoEvent {
    private final GangUpProto.RoomGroupInfo groupInfo;

    public BountyRoomGroupInfoEvent(GangUpProto.RoomGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public GangUpProto.RoomGroupInfo groupInfo() {
        return groupInfo;
    }
}

package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** A pushed change of an appointed bounty game. */
public class AppointGameUpdateEvent {
    private final GangUpProto.BountyGameUpdatePush push;

    public AppointGameUpdateEvent(GangUpProto.BountyGameUpdatePush push) {
        this.push = push;
    }

    public GangUpProto.BountyGameUpdatePush getPush() {
        return push;
    }
}

/*
 * Carries one BountyStatePush, set by the constructor and returned by getPush.
 */
package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** A pushed bounty state. */
public class BountyStateFetchEvent {
    private final GangUpProto.BountyStatePush push;

    public BountyStateFetchEvent(GangUpProto.BountyStatePush push) {
        this.push = push;
    }

    public GangUpProto.BountyStatePush getPush() {
        return push;
    }
}

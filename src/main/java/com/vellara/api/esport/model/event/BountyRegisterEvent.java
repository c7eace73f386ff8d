/*
 * Wraps one pushed registration message for event receivers; push() returns the object the
 * constructor got, null included.
 */
package com.vellara.api.esport.model.event;

import proto.nano.GangUpProto;

/** A player registered for a bounty (push 100609). */
public final class BountyRegisterEvent {
    private final GangUpProto.BountyRegisterPush push;

    public BountyRegisterEvent(GangUpProto.BountyRegisterPush push) {
        this.push = push;
    }

    public GangUpProto.BountyRegisterPush push() {
        return push;
    }
}

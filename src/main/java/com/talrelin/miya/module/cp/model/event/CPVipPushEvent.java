package com.talrelin.miya.module.cp.model.event;

import pb.nano.BlinddateExt;

/** A player took the blind date's VIP seat. */
public class CPVipPushEvent {
    private final BlinddateExt.BlindDateVIPPush push;

    public CPVipPushEvent(BlinddateExt.BlindDateVIPPush push) {
        this.push = push;
    }

    public BlinddateExt.BlindDateVIPPush getPush() {
        return push;
    }
}

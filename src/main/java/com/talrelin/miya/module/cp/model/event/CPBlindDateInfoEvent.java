package com.talrelin.miya.module.cp.model.event;

import pb.nano.BlinddateExt;

/** The room's blind date, fetched or pushed (null: none). */
public class CPBlindDateInfoEvent {
    private final BlinddateExt.BlindDateInfo info;

    public CPBlindDateInfoEvent(BlinddateExt.BlindDateInfo info) {
        this.info = info;
    }

    public BlinddateExt.BlindDateInfo getInfo() {
        return info;
    }
}

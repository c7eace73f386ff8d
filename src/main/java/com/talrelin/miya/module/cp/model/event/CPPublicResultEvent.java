package com.talrelin.miya.module.cp.model.event;

import pb.nano.BlinddateExt;

/** The pushed public result of a blind date. */
public class CPPublicResultEvent {
    private final BlinddateExt.PublicResultRes result;

    public CPPublicResultEvent(BlinddateExt.PublicResultRes result) {
        this.result = result;
    }

    public BlinddateExt.PublicResultRes getResult() {
        return result;
    }
}

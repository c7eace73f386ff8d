package com.talrelin.miya.anchorroom.pk.data.event;

/** The anchor's answer to a PK invite: 1 accepts, 0 declines. */
public class PkInviteReplyEvent {
    private final int respondType;

    public PkInviteReplyEvent(int respondType) {
        this.respondType = respondType;
    }

    public int getRespondType() {
        return respondType;
    }
}

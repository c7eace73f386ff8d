package com.talrelin.miya.anchorroom.pk.data.event;

import proto.nano.PkMessages;

/** A PK push of the anchor rooms. */
public class PkPushEvent {
    private final PkMessages.PkPush push;

    public PkPushEvent(PkMessages.PkPush push) {
        this.push = push;
    }

    public PkMessages.PkPush getPush() {
        return push;
    }
}

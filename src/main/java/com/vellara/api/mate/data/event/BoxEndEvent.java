package com.vellara.api.mate.data.event;

import proto.nano.MakeFriendExt;

/** The mate room's push, as the service hands it on. */
public final class BoxEndEvent {
    private final MakeFriendExt.BroadCastBoxEndPush push;

    public BoxEndEvent(MakeFriendExt.BroadCastBoxEndPush push) {
        this.push = push;
    }

    public MakeFriendExt.BroadCastBoxEndPush getPush() {
        return push;
    }
}

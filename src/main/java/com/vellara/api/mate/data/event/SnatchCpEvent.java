package com.vellara.api.mate.data.event;

import proto.nano.MakeFriendExt;

/** The mate room's push, as the service hands it on. */
public final class SnatchCpEvent {
    private final MakeFriendExt.BroadCastSnatchCP push;

    public SnatchCpEvent(MakeFriendExt.BroadCastSnatchCP push) {
        this.push = push;
    }

    public MakeFriendExt.BroadCastSnatchCP getPush() {
        return push;
    }
}

package com.vellara.api.mate.data.event;

import proto.nano.MakeFriendExt;

/** The mate room's push, as the service hands it on. */
public final class FormFriendEndEvent {
    private final MakeFriendExt.BroadCastFormFriendEnd push;

    public FormFriendEndEvent(MakeFriendExt.BroadCastFormFriendEnd push) {
        this.push = push;
    }

    public MakeFriendExt.BroadCastFormFriendEnd getPush() {
        return push;
    }
}

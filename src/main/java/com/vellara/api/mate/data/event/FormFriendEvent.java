package com.vellara.api.mate.data.event;

import proto.nano.MakeFriendExt;

/** The mate room's push, as the service hands it on. */
public final class FormFriendEvent {
    private final MakeFriendExt.BroadCastFormFriend push;

    public FormFriendEvent(MakeFriendExt.BroadCastFormFriend push) {
        this.push = push;
    }

    public MakeFriendExt.BroadCastFormFriend getPush() {
        return push;
    }
}

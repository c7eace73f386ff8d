/*
 * Wraps one GameAccountInfoPush in a final field, set by the constructor and returned by getPush.
 */
package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** The player's game accounts, pushed. */
public class GetGameAccountInfoEvent {
    private final GangUpProto.GameAccountInfoPush push;

    public GetGameAccountInfoEvent(GangUpProto.GameAccountInfoPush push) {
        this.push = push;
    }

    public GangUpProto.GameAccountInfoPush getPush() {
        return push;
    }
}

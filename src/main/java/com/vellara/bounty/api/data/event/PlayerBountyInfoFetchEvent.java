/*
 * Holds one PlayerBountyInfo in a final field, set by the constructor and returned by getInfo.
 */
package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** The player's bounty state, pushed. */
public class PlayerBountyInfoFetchEvent {
    private final GangUpProto.PlayerBountyInfo info;

    public PlayerBountyInfoFetchEvent(GangUpProto.PlayerBountyInfo info) {
        this.info = info;
    }

    public GangUpProto.PlayerBountyInfo getInfo() {
        return info;
    }
}

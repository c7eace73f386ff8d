/*
 * Wraps one MatchInfo in a final field that the constructor sets and getMatchInfo returns.
 */
package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** A pushed match's new info. */
public class MatchInfoRefreshEvent {
    private final GangUpProto.MatchInfo matchInfo;

    public MatchInfoRefreshEvent(GangUpProto.MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public GangUpProto.MatchInfo getMatchInfo() {
        return matchInfo;
    }
}

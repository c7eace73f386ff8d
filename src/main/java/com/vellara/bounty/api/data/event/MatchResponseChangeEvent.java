/*
 * Wraps one MatchResponse, set once by the constructor and returned as is by getResponse.
 */
package com.vellara.bounty.api.data.event;

import proto.nano.GangUpProto;

/** A pushed change of the match list. */
public class MatchResponseChangeEvent {
    private final GangUpProto.MatchResponse response;

    public MatchResponseChangeEvent(GangUpProto.MatchResponse response) {
        this.response = response;
    }

    public GangUpProto.MatchResponse getResponse() {
        return response;
    }
}

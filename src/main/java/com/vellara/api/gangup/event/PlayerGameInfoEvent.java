package com.vellara.api.gangup.event;

import proto.nano.GangUpProto;

/**
 * A player's game card, shown in the room chat.
 */
public class PlayerGameInfoEvent {
    private final GangUpProto.PlayerGameInfo playerGameInfo;

    public PlayerGameInfoEvent(GangUpProto.PlayerGameInfo playerGameInfo) {
        this.playerGameInfo = playerGameInfo;
    }

    public GangUpProto.PlayerGameInfo getPlayerGameInfo() {
        return playerGameInfo;
    }
}

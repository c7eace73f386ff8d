package com.vellara.app.room.base.event;

import proto.nano.ChairMessages;

/** A seat's assist mark was tapped: the player to assist (isAssist) on the seats. */
public class RoomAssistEvent {
    public final ChairMessages.PlayerInfo2 playerInfo;
    public boolean isAssist;

    public RoomAssistEvent(ChairMessages.PlayerInfo2 playerInfo) {
        this.playerInfo = playerInfo;
    }
}

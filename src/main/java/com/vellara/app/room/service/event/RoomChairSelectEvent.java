package com.vellara.app.room.service.event;

import proto.nano.ChairMessages;

/** A seat's player was picked (the half-love seats post it on a tap on the other seat). */
public final class RoomChairSelectEvent {
    public final ChairMessages.PlayerInfo2 player;

    public RoomChairSelectEvent(ChairMessages.PlayerInfo2 player) {
        this.player = player;
    }
}

package com.vellara.app.room.api.event;

import proto.nano.ChairMessages;

/** The gift panel's receiver again, after a card opened from the gift panel closed. */
public class GiftReceiverEvent {
    private final ChairMessages.PlayerInfo2 receiver;

    public GiftReceiverEvent(ChairMessages.PlayerInfo2 receiver) {
        this.receiver = receiver;
    }

    public ChairMessages.PlayerInfo2 getReceiver() {
        return receiver;
    }
}

package com.vellara.app.room.api;

/** Events of the room screen's UI. */
public final class RoomUiEvents {
    private RoomUiEvents() {
    }

    /** Posted when the room screen closes itself. */
    public static class OnFinishRoom {
    }

    /** A recharge has been offered (the coins fell short, or the user asked). */
    public static class ChargeEvent {
    }

    /** The user turned the offered recharge down. */
    public static class ChargeCancelEvent {
    }
}

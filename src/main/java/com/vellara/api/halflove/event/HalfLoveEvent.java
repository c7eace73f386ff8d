package com.vellara.api.halflove.event;

/** What the half-love room service tells the room screen; receivers read the service. */
public final class HalfLoveEvent {
    private HalfLoveEvent() {
    }

    public static final class HalfLoveInfoUpdatedEvent {
    }

    public static final class HalfLoveReadyEvent {
    }

    public static final class HalfLoveStartEvent {
    }

    public static final class RoomBgChangedEvent {
    }

    public static final class CouponsUpdatedEvent {
    }
}

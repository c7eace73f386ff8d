package com.vellara.service.room.event;

/** Room events the room's views post for one another. */
public final class RoomEvents {
    private RoomEvents() {
    }

    /** The bottom bar's microphone shows open (true) or closed. */
    public static final class MikeIconBgEvent {
        public final boolean isMicOpen;

        public MikeIconBgEvent(boolean isMicOpen) {
            this.isMicOpen = isMicOpen;
        }
    }
}

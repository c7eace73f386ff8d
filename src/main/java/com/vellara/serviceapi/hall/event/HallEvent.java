package com.vellara.serviceapi.hall.event;

/** What the hall service tells the hall screens. */
public class HallEvent {
    /** The server says the hall's room lists changed. */
    public static class HallListUpdateEvent {
    }

    /** The server asks the home page to load again. */
    public static class HomePageRefreshEvent {
    }

    /** The broadcast strip's list changed. */
    public static class BroadcastListUpdatedEvent {
    }

    /** Enter a random room of the room kind dbId. */
    public static class EnterRandomRoomEvent {
        public final long dbId;

        public EnterRandomRoomEvent(long dbId) {
            this.dbId = dbId;
        }
    }
}

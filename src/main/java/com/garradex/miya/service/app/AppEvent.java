package com.garradex.miya.service.app;

/**
 * App-wide events.
 */
public class AppEvent {

    public static class ClanInfoChangeEvent {
        private final long playerId;
        private final long clanId;

        public ClanInfoChangeEvent(long playerId, long clanId) {
            this.playerId = playerId;
            this.clanId = clanId;
        }

        public long getPlayerId() {
            return playerId;
        }

        public long getClanId() {
            return clanId;
        }
    }

    /** Asks the screen on top to show the tip dialog the server asked for. */
    public static class UpdateTipDialogEvent {
    }

    /**
     * The switches changed: all of them (no type), or the one of the given type.
     */
    public static class OnOffEvent {
        private final int type;
        private final boolean on;

        public OnOffEvent() {
            this(0, false);
        }

        public OnOffEvent(int type, boolean on) {
            this.type = type;
            this.on = on;
        }

        public int getType() {
            return type;
        }

        public boolean isOn() {
            return on;
        }
    }
}

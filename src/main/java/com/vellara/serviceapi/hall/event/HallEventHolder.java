/*
 * Carries two immutable payloads for the hall's cards: StopVoiceEvent names a voice clip and its
 * order to stop, and DialogContent holds a clip with its speaker's id, name and icon. All fields
 * are final, set once in the constructors and read back only through getters.
 */
package com.vellara.serviceapi.hall.event;

/** Events of the hall's cards. */
public class HallEventHolder {
    /** The voice clip of this order is to stop playing. */
    public static class StopVoiceEvent {
        private final String voiceUrl;
        private final long orderId;

        /**
         * Neither value is checked for null or zero.
         */
        public StopVoiceEvent(String voiceUrl, long orderId) {
            this.voiceUrl = voiceUrl;
            this.orderId = orderId;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public long getOrderId() {
            return orderId;
        }
    }

    /** A player's voice clip to play over the hall, and who the player is. */
    public static class DialogContent {
        private final String voiceUrl;
        private final String voiceId;
        private final String headIcon;
        private final long playerId;
        private final String playerIcon;
        private final String playerName;
        /**
         * Stored as the caller gives it; nothing here converts or checks the value.
         */
        private final int duration;

        /**
         * Six arguments fill seven fields. headIcon has no parameter of its own and takes
         * playerIcon, so getHeadIcon and getPlayerIcon always return the same value.
         */
        public DialogContent(String voiceUrl, String voiceId, long playerId, String playerIcon, String playerName, int duration) {
            this.voiceUrl = voiceUrl;
            this.voiceId = voiceId;
            this.headIcon = playerIcon;
            this.playerId = playerId;
            this.playerIcon = playerIcon;
            this.playerName = playerName;
            this.duration = duration;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getVoiceId() {
            return voiceId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public long getPlayerId() {
            return playerId;
        }

        public String getPlayerIcon() {
            return playerIcon;
        }

        public String getPlayerName() {
            return playerName;
        }

        public int getDuration() {
            return duration;
        }
    }
}

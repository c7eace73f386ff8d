package com.vellara.serviceapi.hall.event;

/** Events of the hall's cards. */
public class HallEventHolder {
    /** The voice clip of this order is to stop playing. */
    public static class StopVoiceEvent {
        private final String voiceUrl;
        private final long orderId;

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
}

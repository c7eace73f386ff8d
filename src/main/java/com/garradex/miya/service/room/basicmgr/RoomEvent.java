package com.garradex.miya.service.room.basicmgr;

import proto.nano.UpdateProtocol;

/**
 * Events for the room screens.
 */
public class RoomEvent {

    public static class RoomPlayerNameRefresh {
        private final UpdateProtocol.BroadcastPlayerName data;

        public RoomPlayerNameRefresh(UpdateProtocol.BroadcastPlayerName data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastPlayerName getData() {
            return data;
        }
    }

    public static class RoomPlayerIconRefresh {
        private final UpdateProtocol.BroadcastPlayerIcon data;

        public RoomPlayerIconRefresh(UpdateProtocol.BroadcastPlayerIcon data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastPlayerIcon getData() {
            return data;
        }
    }

    public static class BroadcastLevelUpPopupEvent {
        private final UpdateProtocol.BroadcastLevelUpPopup data;

        public BroadcastLevelUpPopupEvent(UpdateProtocol.BroadcastLevelUpPopup data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastLevelUpPopup getData() {
            return data;
        }
    }

    /** The real-name check notice was closed (posted by CommonNoticeDialog). */
    public static class OnRealIdAuthPopUpDismiss {
    }
}

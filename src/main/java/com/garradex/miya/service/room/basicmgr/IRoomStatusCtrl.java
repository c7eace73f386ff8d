package com.garradex.miya.service.room.basicmgr;

import java.util.Map;

public interface IRoomStatusCtrl {
    /** Asks the server, with the other ids gathered meanwhile, which room the player is in; the answer comes as PlayersRoomStatusEvent. */
    void queryPlayerRoomStatus(long playerId);

    /** The room each player asked for was last known to be in (0: none). */
    class PlayersRoomStatusEvent {
        public final Map<Long, Long> roomIds;

        public PlayersRoomStatusEvent(Map<Long, Long> roomIds) {
            this.roomIds = roomIds;
        }
    }
}

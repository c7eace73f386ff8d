/*
 * Fetches which room each player is in. queryPlayerRoomStatus passes one id at a time, boxed as a
 * Long, to a RoomStatusHandler on the main looper that is built on the first call.
 * requestPlayersRoomStatus sends an array of ids in one request and posts a PlayersRoomStatusEvent
 * that maps player ids to room ids. A failed request is only logged, so listeners get no event for
 * it.
 */
package com.garradex.miya.service.room.basicmgr;

import android.os.Looper;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.vellara.service.protocol.RoomFunction;

import java.util.HashMap;
import java.util.Map;

import proto.nano.RoomExt;

/**
 * Players' room status: ids asked for are gathered by RoomStatusHandler on the main looper and
 * sent as one request.
 */
public class RoomStatusCtrl extends BaseCtrl implements IRoomStatusCtrl {
    private RoomStatusHandler mStatusHandler;

    @Override
    public void queryPlayerRoomStatus(long playerId) {
        if (mStatusHandler == null) {
            // Bound to the main looper, so the ids are handled on the main thread whatever thread
            // makes the query.
            mStatusHandler = new RoomStatusHandler(this, Looper.getMainLooper());
        }
        mStatusHandler.obtainMessage(RoomStatusHandler.MSG_ADD_ID, playerId).sendToTarget();
    }

    public void requestPlayersRoomStatus(long[] playerIds) {
        RoomExt.GetPlayersRoomStatusReq req = new RoomExt.GetPlayersRoomStatusReq();
        req.playerIds = playerIds;
        new RoomFunction.GetPlayersRoomStatus(req) {
            @Override
            public void onResponse(RoomExt.GetPlayersRoomStatusRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Map<Long, Long> roomIds = new HashMap<>();
                for (RoomExt.PlayerRoomStatus status : response.statuses) {
                    // A player listed twice keeps the room id of its last entry.
                    roomIds.put(status.playerId, status.roomId);
                }
                EventBus.post(new PlayersRoomStatusEvent(roomIds));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn("RoomStatusCtrl", "requestPlayersRoomStatus error %s", error.getMessage());
            }
        }.execute();
    }
}

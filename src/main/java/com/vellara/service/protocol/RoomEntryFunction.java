/*
 * Two request classes on the room servant, one to enter a room and one to leave it. Each passes
 * that servant, the literal function name, the caller's ChairMessages request and a new response
 * to the superclass.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Entering and leaving a room on the server's room object.
 */
public class RoomEntryFunction {
    public static final String SERVANT = "room.RoomExtObj";

    /**
     * Enter and leave are separate classes; nothing here ties a LeaveRoom to an earlier EnterRoom.
     */
    public static class EnterRoom extends DataRequest<ChairMessages.EnterRoomReq, ChairMessages.EnterRoomRsp> {
        public EnterRoom(ChairMessages.EnterRoomReq req) {
            super(SERVANT, "EnterRoom", req, new ChairMessages.EnterRoomRsp());
        }
    }

    public static class LeaveRoom extends DataRequest<ChairMessages.LeaveRoomReq, ChairMessages.LeaveRoomRsp> {
        public LeaveRoom(ChairMessages.LeaveRoomReq req) {
            super(SERVANT, "LeaveRoom", req, new ChairMessages.LeaveRoomRsp());
        }
    }
}

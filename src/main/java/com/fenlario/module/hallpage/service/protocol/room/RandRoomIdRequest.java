package com.fenlario.module.hallpage.service.protocol.room;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.RoomExt;

/** Asks the room object for a random room of a room kind. */
public class RandRoomIdRequest extends DataRequest<RoomExt.GetRandRoomIdReq, RoomExt.GetRandRoomIdRes> {
    public RandRoomIdRequest(RoomExt.GetRandRoomIdReq req) {
        super("room.RoomExtObj", "GetRandRoomId", req, new RoomExt.GetRandRoomIdRes());
    }
}

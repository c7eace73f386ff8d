/*
 * Four audience request classes on the room servant. Each hands the superclass that name, a
 * literal function string and the caller's ChairMessages request, plus a new response of the
 * matching type.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Audience calls of the server's room object.
 */
public class ProtocolCalls {
    /**
     * Same text as the servant constants in RoomEntryFunction, RoomFunction and
     * RoomOperationFunction. These are separate fields, so each must be edited on its own.
     */
    public static final String SERVANT = "room.RoomExtObj";

    /**
     * Class names here end in Call, but the function strings drop that suffix, as in
     * CancelReceive.
     */
    public static class CancelReceiveCall extends DataRequest<ChairMessages.CancelReceiveReq, ChairMessages.CancelReceiveRsp> {
        public CancelReceiveCall(ChairMessages.CancelReceiveReq req) {
            super(SERVANT, "CancelReceive", req, new ChairMessages.CancelReceiveRsp());
        }
    }

    /**
     * RoomOperationFunction.GetRoomBlackList takes the same GetBlackListReq and GetBlackListRsp
     * types but names the GetRoomBlackList function. Because the names differ, the two classes are
     * not interchangeable even though their types match.
     */
    public static class GetBlackListCall extends DataRequest<ChairMessages.GetBlackListReq, ChairMessages.GetBlackListRsp> {
        public GetBlackListCall(ChairMessages.GetBlackListReq req) {
            super(SERVANT, "GetBlackList", req, new ChairMessages.GetBlackListRsp());
        }
    }

    /**
     * Sends GetRoomId with its own request and response pair.
     */
    public static class GetRoomIdCall extends DataRequest<ChairMessages.GetRoomIdReq, ChairMessages.GetRoomIdRsp> {
        public GetRoomIdCall(ChairMessages.GetRoomIdReq req) {
            super(SERVANT, "GetRoomId", req, new ChairMessages.GetRoomIdRsp());
        }
    }

    /**
     * The scene player lookup uses the GetScenePlayer message pair.
     */
    public static class GetScenePlayerCall extends DataRequest<ChairMessages.GetScenePlayerReq, ChairMessages.GetScenePlayerRsp> {
        public GetScenePlayerCall(ChairMessages.GetScenePlayerReq req) {
            super(SERVANT, "GetScenePlayer", req, new ChairMessages.GetScenePlayerRsp());
        }
    }
}

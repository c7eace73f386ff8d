/*
 * Request classes for room settings on the room servant: image, pattern, name, notice, password
 * lookup, admins, president and welcome text, reception, and players' room status. Each
 * constructor passes that servant, a literal function name, the caller's RoomExt request and a new
 * response to the superclass. RoomOperationFunction uses the same servant with ChairMessages
 * types, so related calls are split across two message families.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.RoomExt;

/**
 * Room settings on the server's room object.
 */
public class RoomFunction {
    /**
     * A separate field with the same text as the room servant in ProtocolCalls, RoomEntryFunction
     * and RoomOperationFunction.
     */
    public static final String SERVANT = "room.RoomExtObj";

    /**
     * Changing the room image here pairs with QueryRoomImages below, which lists the images.
     */
    public static class ChangeRoomImage extends DataRequest<RoomExt.ChangeRoomImageReq, RoomExt.ChangeRoomImageRes> {
        public ChangeRoomImage(RoomExt.ChangeRoomImageReq req) {
            super(SERVANT, "ChangeRoomImage", req, new RoomExt.ChangeRoomImageRes());
        }
    }

    /**
     * Pattern calls come in three: change, query and config lookup, each with its own RoomExt
     * message pair.
     */
    public static class ChangeRoomPattern extends DataRequest<RoomExt.ChangeRoomPatternReq, RoomExt.ChangeRoomPatternRes> {
        public ChangeRoomPattern(RoomExt.ChangeRoomPatternReq req) {
            super(SERVANT, "ChangeRoomPattern", req, new RoomExt.ChangeRoomPatternRes());
        }
    }

    /**
     * This admin list is read through RoomExt. RoomOperationFunction.GetRoomAdminInfo is a
     * different function with ChairMessages types.
     */
    public static class GetAdminList extends DataRequest<RoomExt.GetAdminListReq, RoomExt.GetAdminListRes> {
        public GetAdminList(RoomExt.GetAdminListReq req) {
            super(SERVANT, "GetAdminList", req, new RoomExt.GetAdminListRes());
        }
    }

    /**
     * Get and set of the welcome info use separate message pairs: GetPresidentWelcomeInfo here and
     * SetPresidentWelcomeInfo below.
     */
    public static class GetPresidentWelcomeInfo extends DataRequest<RoomExt.GetPresidentWelcomeInfoReq, RoomExt.GetPresidentWelcomeInfoRes> {
        public GetPresidentWelcomeInfo(RoomExt.GetPresidentWelcomeInfoReq req) {
            super(SERVANT, "GetPresidentWelcomeInfo", req, new RoomExt.GetPresidentWelcomeInfoRes());
        }
    }

    /**
     * The password is read here with RoomExt messages, but RoomOperationFunction.SetRoomPassword
     * sets it with ChairMessages messages.
     */
    public static class GetRoomPassword extends DataRequest<RoomExt.GetRoomPasswordReq, RoomExt.GetRoomPasswordRes> {
        public GetRoomPassword(RoomExt.GetRoomPasswordReq req) {
            super(SERVANT, "GetRoomPassword", req, new RoomExt.GetRoomPasswordRes());
        }
    }

    /**
     * Reads the pattern configuration, separate from the room's current pattern returned by
     * QueryRoomPattern.
     */
    public static class GetRoomPatternConfig extends DataRequest<RoomExt.GetRoomPatternConfigReq, RoomExt.GetRoomPatternConfigRes> {
        public GetRoomPatternConfig(RoomExt.GetRoomPatternConfigReq req) {
            super(SERVANT, "GetRoomPatternConfig", req, new RoomExt.GetRoomPatternConfigRes());
        }
    }

    /**
     * Sends QueryRoomImages with its own message pair.
     */
    public static class QueryRoomImages extends DataRequest<RoomExt.QueryRoomImagesReq, RoomExt.QueryRoomImagesRes> {
        public QueryRoomImages(RoomExt.QueryRoomImagesReq req) {
            super(SERVANT, "QueryRoomImages", req, new RoomExt.QueryRoomImagesRes());
        }
    }

    /**
     * Sends QueryRoomPattern with its own message pair.
     */
    public static class QueryRoomPattern extends DataRequest<RoomExt.QueryRoomPatternReq, RoomExt.QueryRoomPatternRes> {
        public QueryRoomPattern(RoomExt.QueryRoomPatternReq req) {
            super(SERVANT, "QueryRoomPattern", req, new RoomExt.QueryRoomPatternRes());
        }
    }

    /**
     * Setting the president and setting the welcome info are separate calls with separate
     * messages.
     */
    public static class SetPresident extends DataRequest<RoomExt.SetPresidentReq, RoomExt.SetPresidentRes> {
        public SetPresident(RoomExt.SetPresidentReq req) {
            super(SERVANT, "SetPresident", req, new RoomExt.SetPresidentRes());
        }
    }

    /**
     * The welcome info set here is read back by GetPresidentWelcomeInfo.
     */
    public static class SetPresidentWelcomeInfo extends DataRequest<RoomExt.SetPresidentWelcomeInfoReq, RoomExt.SetPresidentWelcomeInfoRes> {
        public SetPresidentWelcomeInfo(RoomExt.SetPresidentWelcomeInfoReq req) {
            super(SERVANT, "SetPresidentWelcomeInfo", req, new RoomExt.SetPresidentWelcomeInfoRes());
        }
    }

    /**
     * Sends SetReception with the SetReception message pair.
     */
    public static class SetReception extends DataRequest<RoomExt.SetReceptionReq, RoomExt.SetReceptionRes> {
        public SetReception(RoomExt.SetReceptionReq req) {
            super(SERVANT, "SetReception", req, new RoomExt.SetReceptionRes());
        }
    }

    /**
     * SetRoom, SetRoomName and SetRoomNotice are three separate functions, each with its own
     * request type.
     */
    public static class SetRoom extends DataRequest<RoomExt.SetRoomReq, RoomExt.SetRoomRes> {
        public SetRoom(RoomExt.SetRoomReq req) {
            super(SERVANT, "SetRoom", req, new RoomExt.SetRoomRes());
        }
    }

    /**
     * Sends SetRoomAdmin with the SetRoomAdmin message pair.
     */
    public static class SetRoomAdmin extends DataRequest<RoomExt.SetRoomAdminReq, RoomExt.SetRoomAdminRes> {
        public SetRoomAdmin(RoomExt.SetRoomAdminReq req) {
            super(SERVANT, "SetRoomAdmin", req, new RoomExt.SetRoomAdminRes());
        }
    }

    /**
     * Sends SetRoomName with the SetRoomName message pair.
     */
    public static class SetRoomName extends DataRequest<RoomExt.SetRoomNameReq, RoomExt.SetRoomNameRes> {
        public SetRoomName(RoomExt.SetRoomNameReq req) {
            super(SERVANT, "SetRoomName", req, new RoomExt.SetRoomNameRes());
        }
    }

    /**
     * Sends SetRoomNotice with the SetRoomNotice message pair.
     */
    public static class SetRoomNotice extends DataRequest<RoomExt.SetRoomNoticeReq, RoomExt.SetRoomNoticeRes> {
        public SetRoomNotice(RoomExt.SetRoomNoticeReq req) {
            super(SERVANT, "SetRoomNotice", req, new RoomExt.SetRoomNoticeRes());
        }
    }

    /**
     * The request names players in the plural; the answer type is GetPlayersRoomStatusRes.
     */
    public static class GetPlayersRoomStatus extends DataRequest<RoomExt.GetPlayersRoomStatusReq, RoomExt.GetPlayersRoomStatusRes> {
        public GetPlayersRoomStatus(RoomExt.GetPlayersRoomStatusReq req) {
            super(SERVANT, "GetPlayersRoomStatus", req, new RoomExt.GetPlayersRoomStatusRes());
        }
    }
}

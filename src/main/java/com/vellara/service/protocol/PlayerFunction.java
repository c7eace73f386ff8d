/*
 * Two request classes on the player servant. Each passes that servant, a literal function name,
 * the caller's message and a new response to the superclass.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.PlayerExt;

/**
 * Calls of the server's player object.
 */
public class PlayerFunction {
    public static final String SERVANT = "player.PlayerExtObj";

    public static class SearchPlayer extends DataRequest<PlayerExt.SearchPlayerReq, PlayerExt.SearchPlayerRes> {
        public SearchPlayer(PlayerExt.SearchPlayerReq req) {
            super(SERVANT, "SearchPlayer", req, new PlayerExt.SearchPlayerRes());
        }
    }

    /**
     * Its messages come from proto.message.SkillProto and are written fully qualified, since only
     * PlayerExt is imported. The call still goes to the player servant.
     */
    public static class GetVisitRecord extends DataRequest<proto.message.SkillProto.GetVisitRecordReq, proto.message.SkillProto.GetVisitRecordRsp> {
        public GetVisitRecord(proto.message.SkillProto.GetVisitRecordReq req) {
            super(SERVANT, "GetVisitRecord", req, new proto.message.SkillProto.GetVisitRecordRsp());
        }
    }
}

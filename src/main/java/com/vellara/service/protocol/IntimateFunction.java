package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.IntimateExt;
import proto.nano.IntimateProto;

/**
 * Calls of the server's intimate object.
 */
public class IntimateFunction {
    public static final String SERVANT = "intimate.IntimateExtObj";

    public static class GetHeartbeatConfig extends DataRequest<IntimateExt.GetHeartbeatConfigReq, IntimateExt.GetHeartbeatConfigRes> {
        public GetHeartbeatConfig(IntimateExt.GetHeartbeatConfigReq req) {
            super(SERVANT, "GetHeartbeatConfig", req, new IntimateExt.GetHeartbeatConfigRes());
        }
    }

    /** The signature the IM SDK login takes for the logged-in user. */
    public static class GetImSig extends DataRequest<IntimateProto.GetImSigReq, IntimateProto.GetImSigResp> {
        public GetImSig(IntimateProto.GetImSigReq req) {
            super(SERVANT, "GetImSig", req, new IntimateProto.GetImSigResp());
        }
    }

    /** The chat card of a player: his labels, as the chat screen shows them. */
    public static class GetChatCardInfo extends DataRequest<IntimateProto.GetChatCardInfoReq, IntimateProto.PlayerInfoLabelResp> {
        public GetChatCardInfo(IntimateProto.GetChatCardInfoReq req) {
            super(SERVANT, "GetChatCardInfo", req, new IntimateProto.PlayerInfoLabelResp());
        }
    }

    public static class CheckFriend extends DataRequest<IntimateProto.CheckFriendReq, IntimateProto.CheckFriendResp> {
        public CheckFriend(IntimateProto.CheckFriendReq req) {
            super(SERVANT, "CheckFriend", req, new IntimateProto.CheckFriendResp());
        }
    }

    /** Answers the greeting of a room's greet broadcast. */
    public static class ReplyGreet extends DataRequest<IntimateProto.ReplyGreetReq, IntimateProto.ReplyGreetResp> {
        public ReplyGreet(IntimateProto.ReplyGreetReq req) {
            super(SERVANT, "ReplyGreet", req, new IntimateProto.ReplyGreetResp());
        }
    }
}

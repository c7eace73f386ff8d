/*
 * Builds the request objects for the intimate servant: heartbeat config, IM signature, chat card,
 * friend check, greeting replies, and the intimate relation's lists, configs, applications,
 * replies, dismissal, revocation, slots, titles, logs and shared track. Each constructor fixes the
 * servant and a literal function name and pairs the caller's message with a new response, so
 * callers only build the request message. The compiler does not check the function strings, so a
 * typo in one shows only at run time. GetHeartbeatConfig uses IntimateExt messages, and every
 * other class uses IntimateProto.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.IntimateExt;
import proto.nano.IntimateProto;

/**
 * Calls of the server's intimate object.
 */
public class IntimateFunction {
    /**
     * All classes below send to this servant, so changing it moves every one of them at once.
     */
    public static final String SERVANT = "intimate.IntimateExtObj";

    /**
     * This is the only class here built on IntimateExt messages rather than IntimateProto.
     */
    public static class GetHeartbeatConfig extends DataRequest<IntimateExt.GetHeartbeatConfigReq, IntimateExt.GetHeartbeatConfigRes> {
        public GetHeartbeatConfig(IntimateExt.GetHeartbeatConfigReq req) {
            super(SERVANT, "GetHeartbeatConfig", req, new IntimateExt.GetHeartbeatConfigRes());
        }
    }

    /** The signature the IM SDK login takes for the logged-in user. */
    public static class GetImSig extends DataRequest<IntimateProto.GetImSigReq, IntimateProto.GetImSigResp> {
        public GetImSig(IntimateProto.GetImSigReq req) {
            // The generic types bind the answer to GetImSigResp, so a caller gets that type back
            // with no cast.
            super(SERVANT, "GetImSig", req, new IntimateProto.GetImSigResp());
        }
    }

    /** The chat card of a player: his labels, as the chat screen shows them. */
    public static class GetChatCardInfo extends DataRequest<IntimateProto.GetChatCardInfoReq, IntimateProto.PlayerInfoLabelResp> {
        public GetChatCardInfo(IntimateProto.GetChatCardInfoReq req) {
            // The response type is PlayerInfoLabelResp, not a name built from GetChatCardInfo, so
            // code reading the answer must expect the label message.
            super(SERVANT, "GetChatCardInfo", req, new IntimateProto.PlayerInfoLabelResp());
        }
    }

    /**
     * Both the function string and the message pair follow the class name CheckFriend.
     */
    public static class CheckFriend extends DataRequest<IntimateProto.CheckFriendReq, IntimateProto.CheckFriendResp> {
        public CheckFriend(IntimateProto.CheckFriendReq req) {
            super(SERVANT, "CheckFriend", req, new IntimateProto.CheckFriendResp());
        }
    }

    /** Answers the greeting of a room's greet broadcast. */
    public static class ReplyGreet extends DataRequest<IntimateProto.ReplyGreetReq, IntimateProto.ReplyGreetResp> {
        public ReplyGreet(IntimateProto.ReplyGreetReq req) {
            // The messages are the ReplyGreet pair from IntimateProto, the same family as the list
            // and apply calls below.
            super(SERVANT, "ReplyGreet", req, new IntimateProto.ReplyGreetResp());
        }
    }

    /**
     * Sends GetIntimateList, but its messages are named IntimateListReq and IntimateListResp,
     * without the Get prefix. This is the one intimate-relation class whose response ends in Resp;
     * the others below end in Res.
     */
    public static class GetIntimateList extends DataRequest<IntimateProto.IntimateListReq, IntimateProto.IntimateListResp> {
        public GetIntimateList(IntimateProto.IntimateListReq req) {
            super(SERVANT, "GetIntimateList", req, new IntimateProto.IntimateListResp());
        }
    }

    /**
     * The message pair is IntimateMemoryReq and IntimateMemoryRes; only the function string
     * carries the Get prefix.
     */
    public static class GetIntimateMemory extends DataRequest<IntimateProto.IntimateMemoryReq, IntimateProto.IntimateMemoryRes> {
        public GetIntimateMemory(IntimateProto.IntimateMemoryReq req) {
            super(SERVANT, "GetIntimateMemory", req, new IntimateProto.IntimateMemoryRes());
        }
    }

    /**
     * The answer type adds WithMe to its name while the request type does not, so the response
     * class can't be guessed from the request class.
     */
    public static class GetIntimateRelation extends DataRequest<IntimateProto.IntimateRelationReq, IntimateProto.IntimateRelationWithMeRes> {
        public GetIntimateRelation(IntimateProto.IntimateRelationReq req) {
            super(SERVANT, "GetIntimateRelation", req, new IntimateProto.IntimateRelationWithMeRes());
        }
    }

    /**
     * Apply, reply, dismiss and revoke are separate function names on the same servant. These
     * classes only package one message each and enforce no order among them.
     */
    public static class ApplyIntimate extends DataRequest<IntimateProto.ApplyIntimateReq, IntimateProto.ApplyIntimateRes> {
        public ApplyIntimate(IntimateProto.ApplyIntimateReq req) {
            super(SERVANT, "ApplyIntimate", req, new IntimateProto.ApplyIntimateRes());
        }
    }

    /**
     * The request class carries the Apply in its name, unlike DismissIntimate and RevokeIntimate.
     */
    public static class ReplyApplyIntimate extends DataRequest<IntimateProto.ReplyApplyIntimateReq, IntimateProto.ReplyApplyIntimateRes> {
        public ReplyApplyIntimate(IntimateProto.ReplyApplyIntimateReq req) {
            super(SERVANT, "ReplyApplyIntimate", req, new IntimateProto.ReplyApplyIntimateRes());
        }
    }

    public static class DismissIntimate extends DataRequest<IntimateProto.DismissIntimateReq, IntimateProto.DismissIntimateRes> {
        public DismissIntimate(IntimateProto.DismissIntimateReq req) {
            super(SERVANT, "DismissIntimate", req, new IntimateProto.DismissIntimateRes());
        }
    }

    /**
     * A plain pair: function string, class name and message names all follow AddIntimateSlot.
     */
    public static class AddIntimateSlot extends DataRequest<IntimateProto.AddIntimateSlotReq, IntimateProto.AddIntimateSlotRes> {
        public AddIntimateSlot(IntimateProto.AddIntimateSlotReq req) {
            super(SERVANT, "AddIntimateSlot", req, new IntimateProto.AddIntimateSlotRes());
        }
    }

    /**
     * The record call is separate from the two apply-log calls below and has its own
     * IntimateRecord message pair.
     */
    public static class GetIntimateRecord extends DataRequest<IntimateProto.IntimateRecordReq, IntimateProto.IntimateRecordRes> {
        public GetIntimateRecord(IntimateProto.IntimateRecordReq req) {
            super(SERVANT, "GetIntimateRecord", req, new IntimateProto.IntimateRecordRes());
        }
    }

    /**
     * GetIntimateConfig and GetIntimateOnOffConfig are separate functions with separate message
     * pairs, so a caller that needs both settings must send both requests.
     */
    public static class GetIntimateConfig extends DataRequest<IntimateProto.IntimateConfigReq, IntimateProto.IntimateConfigRes> {
        public GetIntimateConfig(IntimateProto.IntimateConfigReq req) {
            super(SERVANT, "GetIntimateConfig", req, new IntimateProto.IntimateConfigRes());
        }
    }

    public static class GetIntimateOnOffConfig extends DataRequest<IntimateProto.IntimateOnOffConfigReq, IntimateProto.IntimateOnOffConfigRes> {
        public GetIntimateOnOffConfig(IntimateProto.IntimateOnOffConfigReq req) {
            super(SERVANT, "GetIntimateOnOffConfig", req, new IntimateProto.IntimateOnOffConfigRes());
        }
    }

    /**
     * The class and function put Change before IntimateTitle, but the message names put it after:
     * IntimateTitleChangeReq and IntimateTitleChangeRes.
     */
    public static class ChangeIntimateTitle extends DataRequest<IntimateProto.IntimateTitleChangeReq, IntimateProto.IntimateTitleChangeRes> {
        public ChangeIntimateTitle(IntimateProto.IntimateTitleChangeReq req) {
            super(SERVANT, "ChangeIntimateTitle", req, new IntimateProto.IntimateTitleChangeRes());
        }
    }

    /**
     * Two log calls sit side by side: this one sends GetIntimateInviteMeApplyLog with its own
     * message pair, and the next sends GetIntimateApplyLog. Mixing up their message types won't
     * compile, because the generic types bind each pair.
     */
    public static class GetIntimateInviteMeApplyLog extends DataRequest<IntimateProto.IntimateInviteMeApplyLogReq, IntimateProto.IntimateInviteMeApplyLogRes> {
        public GetIntimateInviteMeApplyLog(IntimateProto.IntimateInviteMeApplyLogReq req) {
            super(SERVANT, "GetIntimateInviteMeApplyLog", req, new IntimateProto.IntimateInviteMeApplyLogRes());
        }
    }

    public static class GetIntimateApplyLog extends DataRequest<IntimateProto.IntimateApplyLogReq, IntimateProto.IntimateApplyLogRes> {
        public GetIntimateApplyLog(IntimateProto.IntimateApplyLogReq req) {
            super(SERVANT, "GetIntimateApplyLog", req, new IntimateProto.IntimateApplyLogRes());
        }
    }

    public static class RevokeIntimate extends DataRequest<IntimateProto.RevokeIntimateReq, IntimateProto.RevokeIntimateRes> {
        public RevokeIntimate(IntimateProto.RevokeIntimateReq req) {
            super(SERVANT, "RevokeIntimate", req, new IntimateProto.RevokeIntimateRes());
        }
    }

    /**
     * The message pair is TogetherTrackReq and TogetherTrackRes; only the function string adds
     * Get.
     */
    public static class GetTogetherTrack extends DataRequest<IntimateProto.TogetherTrackReq, IntimateProto.TogetherTrackRes> {
        public GetTogetherTrack(IntimateProto.TogetherTrackReq req) {
            super(SERVANT, "GetTogetherTrack", req, new IntimateProto.TogetherTrackRes());
        }
    }
}

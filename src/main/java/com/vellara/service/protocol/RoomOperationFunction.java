/*
 * Request classes for room operations on the room servant: chairs and mics, the mic queue,
 * creating, collecting, kicking and blacklists, room lists and configs, chat and gift-effect
 * switches, passwords and talk time. Each constructor hands the superclass that servant, a literal
 * function name, the caller's ChairMessages request and a new response; every response type here
 * ends in Rsp. Many classes add Get or Set to a function whose message names lack it, so the
 * messages can't be found from the class name alone.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Room operations on the server's room object.
 */
public class RoomOperationFunction {
    /**
     * Same text as the room servant constants in the three other room files, each kept as its own
     * field.
     */
    public static final String SERVANT = "room.RoomExtObj";

    /**
     * Sends AcceptSendBill with the AcceptSendBill message pair.
     */
    public static class AcceptSendBill extends DataRequest<ChairMessages.AcceptSendBillReq, ChairMessages.AcceptSendBillRsp> {
        public AcceptSendBill(ChairMessages.AcceptSendBillReq req) {
            super(SERVANT, "AcceptSendBill", req, new ChairMessages.AcceptSendBillRsp());
        }
    }

    /**
     * Sends GetAllDecorateConfig, but the messages are AllDecorateConfigReq and
     * AllDecorateConfigRsp, without Get.
     */
    public static class GetAllDecorateConfig extends DataRequest<ChairMessages.AllDecorateConfigReq, ChairMessages.AllDecorateConfigRsp> {
        public GetAllDecorateConfig(ChairMessages.AllDecorateConfigReq req) {
            super(SERVANT, "GetAllDecorateConfig", req, new ChairMessages.AllDecorateConfigRsp());
        }
    }

    /**
     * Sitting, leaving and changing chairs are separate functions; these classes enforce no order
     * among them.
     */
    public static class SitChair extends DataRequest<ChairMessages.SitChairReq, ChairMessages.SitChairRsp> {
        public SitChair(ChairMessages.SitChairReq req) {
            super(SERVANT, "SitChair", req, new ChairMessages.SitChairRsp());
        }
    }

    /**
     * Sends LeaveChair. Leaving a chair is a different function from LeaveRoom in
     * RoomEntryFunction.
     */
    public static class LeaveChair extends DataRequest<ChairMessages.LeaveChairReq, ChairMessages.LeaveChairRsp> {
        public LeaveChair(ChairMessages.LeaveChairReq req) {
            super(SERVANT, "LeaveChair", req, new ChairMessages.LeaveChairRsp());
        }
    }

    /**
     * The function string has Set, but the messages are ChairSpeakOnOffReq and ChairSpeakOnOffRsp.
     */
    public static class SetChairSpeakOnOff extends DataRequest<ChairMessages.ChairSpeakOnOffReq, ChairMessages.ChairSpeakOnOffRsp> {
        public SetChairSpeakOnOff(ChairMessages.ChairSpeakOnOffReq req) {
            super(SERVANT, "SetChairSpeakOnOff", req, new ChairMessages.ChairSpeakOnOffRsp());
        }
    }

    /**
     * Setting one chair's status and setting all chairs' status use separate functions and
     * separate message pairs.
     */
    public static class SetChairStatus extends DataRequest<ChairMessages.SetChairStatusReq, ChairMessages.SetChairStatusRsp> {
        public SetChairStatus(ChairMessages.SetChairStatusReq req) {
            super(SERVANT, "SetChairStatus", req, new ChairMessages.SetChairStatusRsp());
        }
    }

    /**
     * Sends SetAllChairStatus with the SetAllChairStatus message pair.
     */
    public static class SetAllChairStatus extends DataRequest<ChairMessages.SetAllChairStatusReq, ChairMessages.SetAllChairStatusRsp> {
        public SetAllChairStatus(ChairMessages.SetAllChairStatusReq req) {
            super(SERVANT, "SetAllChairStatus", req, new ChairMessages.SetAllChairStatusRsp());
        }
    }

    /**
     * Sends SetChairMic with the SetChairMic message pair.
     */
    public static class SetChairMic extends DataRequest<ChairMessages.SetChairMicReq, ChairMessages.SetChairMicRsp> {
        public SetChairMic(ChairMessages.SetChairMicReq req) {
            super(SERVANT, "SetChairMic", req, new ChairMessages.SetChairMicRsp());
        }
    }

    /**
     * Sends OptChair with the OptChair message pair.
     */
    public static class OptChair extends DataRequest<ChairMessages.OptChairReq, ChairMessages.OptChairRsp> {
        public OptChair(ChairMessages.OptChairReq req) {
            super(SERVANT, "OptChair", req, new ChairMessages.OptChairRsp());
        }
    }

    /**
     * Sends ApplyMicQueue with the ApplyMicQueue message pair.
     */
    public static class ApplyMicQueue extends DataRequest<ChairMessages.ApplyMicQueueReq, ChairMessages.ApplyMicQueueRsp> {
        public ApplyMicQueue(ChairMessages.ApplyMicQueueReq req) {
            super(SERVANT, "ApplyMicQueue", req, new ChairMessages.ApplyMicQueueRsp());
        }
    }

    /**
     * Sends ChangeChair with the ChangeChair message pair.
     */
    public static class ChangeChair extends DataRequest<ChairMessages.ChangeChairReq, ChairMessages.ChangeChairRsp> {
        public ChangeChair(ChairMessages.ChangeChairReq req) {
            super(SERVANT, "ChangeChair", req, new ChairMessages.ChangeChairRsp());
        }
    }

    /**
     * Sends CollectRoom with the CollectRoom message pair.
     */
    public static class CollectRoom extends DataRequest<ChairMessages.CollectRoomReq, ChairMessages.CollectRoomRsp> {
        public CollectRoom(ChairMessages.CollectRoomReq req) {
            super(SERVANT, "CollectRoom", req, new ChairMessages.CollectRoomRsp());
        }
    }

    /**
     * Sends CreateRoom with the CreateRoom message pair.
     */
    public static class CreateRoom extends DataRequest<ChairMessages.CreateRoomReq, ChairMessages.CreateRoomRsp> {
        public CreateRoom(ChairMessages.CreateRoomReq req) {
            super(SERVANT, "CreateRoom", req, new ChairMessages.CreateRoomRsp());
        }
    }

    /**
     * Sends GetGameConfList with messages named GameConfListReq and GameConfListRsp.
     */
    public static class GetGameConfList extends DataRequest<ChairMessages.GameConfListReq, ChairMessages.GameConfListRsp> {
        public GetGameConfList(ChairMessages.GameConfListReq req) {
            super(SERVANT, "GetGameConfList", req, new ChairMessages.GameConfListRsp());
        }
    }

    /**
     * The messages drop Get: NewestChatMessageReq and NewestChatMessageRsp.
     */
    public static class GetNewestChatMessage extends DataRequest<ChairMessages.NewestChatMessageReq, ChairMessages.NewestChatMessageRsp> {
        public GetNewestChatMessage(ChairMessages.NewestChatMessageReq req) {
            super(SERVANT, "GetNewestChatMessage", req, new ChairMessages.NewestChatMessageRsp());
        }
    }

    /**
     * The messages drop Get: RewardRoomReq and RewardRoomRsp.
     */
    public static class GetRewardRoom extends DataRequest<ChairMessages.RewardRoomReq, ChairMessages.RewardRoomRsp> {
        public GetRewardRoom(ChairMessages.RewardRoomReq req) {
            super(SERVANT, "GetRewardRoom", req, new ChairMessages.RewardRoomRsp());
        }
    }

    /**
     * This admin info call uses ChairMessages; RoomFunction.GetAdminList is a separate RoomExt
     * call.
     */
    public static class GetRoomAdminInfo extends DataRequest<ChairMessages.RoomAdminInfoReq, ChairMessages.RoomAdminInfoRsp> {
        public GetRoomAdminInfo(ChairMessages.RoomAdminInfoReq req) {
            super(SERVANT, "GetRoomAdminInfo", req, new ChairMessages.RoomAdminInfoRsp());
        }
    }

    /**
     * Same message types as ProtocolCalls.GetBlackListCall but a different function string,
     * GetRoomBlackList. A change to one class does not carry over to the other.
     */
    public static class GetRoomBlackList extends DataRequest<ChairMessages.GetBlackListReq, ChairMessages.GetBlackListRsp> {
        public GetRoomBlackList(ChairMessages.GetBlackListReq req) {
            super(SERVANT, "GetRoomBlackList", req, new ChairMessages.GetBlackListRsp());
        }
    }

    /**
     * The messages drop Get: RoomListReq and RoomListRsp.
     */
    public static class GetRoomList extends DataRequest<ChairMessages.RoomListReq, ChairMessages.RoomListRsp> {
        public GetRoomList(ChairMessages.RoomListReq req) {
            super(SERVANT, "GetRoomList", req, new ChairMessages.RoomListRsp());
        }
    }

    /**
     * The messages drop Get: RoomModelConfListReq and RoomModelConfListRsp.
     */
    public static class GetRoomModelConfList extends DataRequest<ChairMessages.RoomModelConfListReq, ChairMessages.RoomModelConfListRsp> {
        public GetRoomModelConfList(ChairMessages.RoomModelConfListReq req) {
            super(SERVANT, "GetRoomModelConfList", req, new ChairMessages.RoomModelConfListRsp());
        }
    }

    /**
     * Sends KickoutRoom with the KickoutRoom message pair.
     */
    public static class KickoutRoom extends DataRequest<ChairMessages.KickoutRoomReq, ChairMessages.KickoutRoomRsp> {
        public KickoutRoom(ChairMessages.KickoutRoomReq req) {
            super(SERVANT, "KickoutRoom", req, new ChairMessages.KickoutRoomRsp());
        }
    }

    /**
     * Sends SetChairCharmStatus with the SetChairCharmStatus message pair.
     */
    public static class SetChairCharmStatus extends DataRequest<ChairMessages.SetChairCharmStatusReq, ChairMessages.SetChairCharmStatusRsp> {
        public SetChairCharmStatus(ChairMessages.SetChairCharmStatusReq req) {
            super(SERVANT, "SetChairCharmStatus", req, new ChairMessages.SetChairCharmStatusRsp());
        }
    }

    /**
     * The function ends in Status, but the messages are SetNotHomeDisplayReq and
     * SetNotHomeDisplayRsp.
     */
    public static class SetNotHomeDisplayStatus extends DataRequest<ChairMessages.SetNotHomeDisplayReq, ChairMessages.SetNotHomeDisplayRsp> {
        public SetNotHomeDisplayStatus(ChairMessages.SetNotHomeDisplayReq req) {
            super(SERVANT, "SetNotHomeDisplayStatus", req, new ChairMessages.SetNotHomeDisplayRsp());
        }
    }

    /**
     * The function ends in Status, but the messages are SetPublicChatReq and SetPublicChatRsp.
     */
    public static class SetPublicChatStatus extends DataRequest<ChairMessages.SetPublicChatReq, ChairMessages.SetPublicChatRsp> {
        public SetPublicChatStatus(ChairMessages.SetPublicChatReq req) {
            super(SERVANT, "SetPublicChatStatus", req, new ChairMessages.SetPublicChatRsp());
        }
    }

    /**
     * The class and function say SetRoomChairMode, but the messages are SetChairModeReq and
     * SetChairModeRsp.
     */
    public static class SetRoomChairMode extends DataRequest<ChairMessages.SetChairModeReq, ChairMessages.SetChairModeRsp> {
        public SetRoomChairMode(ChairMessages.SetChairModeReq req) {
            super(SERVANT, "SetRoomChairMode", req, new ChairMessages.SetChairModeRsp());
        }
    }

    /**
     * The password is set here with ChairMessages types, while RoomFunction.GetRoomPassword reads
     * it with RoomExt types.
     */
    public static class SetRoomPassword extends DataRequest<ChairMessages.SetRoomPasswordReq, ChairMessages.SetRoomPasswordRsp> {
        public SetRoomPassword(ChairMessages.SetRoomPasswordReq req) {
            super(SERVANT, "SetRoomPassword", req, new ChairMessages.SetRoomPasswordRsp());
        }
    }

    /**
     * Sends SetSmallGiftEffect with the SetSmallGiftEffect message pair.
     */
    public static class SetSmallGiftEffect extends DataRequest<ChairMessages.SetSmallGiftEffectReq, ChairMessages.SetSmallGiftEffectRsp> {
        public SetSmallGiftEffect(ChairMessages.SetSmallGiftEffectReq req) {
            super(SERVANT, "SetSmallGiftEffect", req, new ChairMessages.SetSmallGiftEffectRsp());
        }
    }

    /**
     * Like every class in this file, each instance builds a new SetTalkDurationRsp, so no two
     * requests share a response object.
     */
    public static class SetTalkDuration extends DataRequest<ChairMessages.SetTalkDurationReq, ChairMessages.SetTalkDurationRsp> {
        public SetTalkDuration(ChairMessages.SetTalkDurationReq req) {
            super(SERVANT, "SetTalkDuration", req, new ChairMessages.SetTalkDurationRsp());
        }
    }
}

/*
 * Wraps four mic-seat calls of the room server object as request classes. Each nested class is a
 * DataRequest whose constructor takes the caller's filled request message and passes on the shared
 * SERVANT name, a fixed method string and a new empty response message for the answer to be read
 * into.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages.AcceptInviteSitChairReq;
import proto.nano.ChairMessages.AcceptInviteSitChairRsp;
import proto.nano.ChairMessages.ChairEmotionReq;
import proto.nano.ChairMessages.ChairEmotionRsp;
import proto.nano.ChairMessages.MasterVoiceBackReq;
import proto.nano.ChairMessages.MasterVoiceBackRsp;
import proto.nano.ChairMessages.SuperManagerReq;
import proto.nano.ChairMessages.SuperManagerRsp;

/**
 * Mic seat calls of the server's room object.
 */
public class RoomProtocol {
    /**
     * RoomRequests declares the same object name, so renaming the object means changing both.
     */
    public static final String SERVANT = "room.RoomExtObj";

    public static class AcceptInviteSitChair extends DataRequest<AcceptInviteSitChairReq, AcceptInviteSitChairRsp> {
        public AcceptInviteSitChair(AcceptInviteSitChairReq req) {
            // The method string has to match the server method exactly; nothing here checks it.
            super(SERVANT, "AcceptInviteSitChair", req, new AcceptInviteSitChairRsp());
        }
    }

    public static class QueryChairEmotionInfo extends DataRequest<ChairEmotionReq, ChairEmotionRsp> {
        public QueryChairEmotionInfo(ChairEmotionReq req) {
            super(SERVANT, "QueryChairEmotionInfo", req, new ChairEmotionRsp());
        }
    }

    public static class SuperManagerOperate extends DataRequest<SuperManagerReq, SuperManagerRsp> {
        public SuperManagerOperate(SuperManagerReq req) {
            super(SERVANT, "SuperManagerOperate", req, new SuperManagerRsp());
        }
    }

    public static class UpdateMasterVoiceBackState extends DataRequest<MasterVoiceBackReq, MasterVoiceBackRsp> {
        public UpdateMasterVoiceBackState(MasterVoiceBackReq req) {
            super(SERVANT, "UpdateMasterVoiceBackState", req, new MasterVoiceBackRsp());
        }
    }
}

/*
 * Each nested class is a DataRequest bound to one method of the player servant. It passes the
 * servant name, the method name, its request and a new response object of the paired type. None of
 * them overrides shortLinkSupport or longLinkSupport, so each keeps DataRequest's own choice of
 * link. Apart from the message types, the method name is the only thing that differs in how the
 * classes are built.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.UpdateProtocol;

/**
 * Calls of the server's player object: player data, tokens, password, labels and first recharge.
 */
public class DialogProtocol {
    /**
     * All eleven request classes here use this name, so changing it redirects every one of them.
     */
    public static final String SERVANT = "player.PlayerExtObj";

    public static class GetPlayer extends DataRequest<UpdateProtocol.PlayerRequest, UpdateProtocol.PlayerResponse> {
        public GetPlayer(UpdateProtocol.PlayerRequest req) {
            super(SERVANT, "GetPlayer", req, new UpdateProtocol.PlayerResponse());
        }
    }

    public static class GetBindPhoneIds extends DataRequest<UpdateProtocol.BindPhoneIdsRequest, UpdateProtocol.BindPhoneIdsResponse> {
        public GetBindPhoneIds(UpdateProtocol.BindPhoneIdsRequest req) {
            super(SERVANT, "GetBindPhoneIds", req, new UpdateProtocol.BindPhoneIdsResponse());
        }
    }

    public static class CreateNewToken extends DataRequest<UpdateProtocol.CreateNewTokenRequest, UpdateProtocol.CreateNewTokenResponse> {
        public CreateNewToken(UpdateProtocol.CreateNewTokenRequest req) {
            super(SERVANT, "CreateNewToken", req, new UpdateProtocol.CreateNewTokenResponse());
        }
    }

    public static class UpdatePassword extends DataRequest<UpdateProtocol.UpdatePasswordRequest, UpdateProtocol.UpdatePasswordResponse> {
        public UpdatePassword(UpdateProtocol.UpdatePasswordRequest req) {
            super(SERVANT, "UpdatePassword", req, new UpdateProtocol.UpdatePasswordResponse());
        }
    }

    public static class FirstRecharge extends DataRequest<UpdateProtocol.FirstRechargeRequest, UpdateProtocol.FirstRechargeResponse> {
        public FirstRecharge(UpdateProtocol.FirstRechargeRequest req) {
            super(SERVANT, "FirstRecharge", req, new UpdateProtocol.FirstRechargeResponse());
        }
    }

    public static class AllLabelConf extends DataRequest<UpdateProtocol.AllLabelConfRequest, UpdateProtocol.AllLabelConfResponse> {
        public AllLabelConf(UpdateProtocol.AllLabelConfRequest req) {
            super(SERVANT, "AllLabelConf", req, new UpdateProtocol.AllLabelConfResponse());
        }
    }

    /**
     * UserLabelList and AllLabelConf are distinct methods, each with its own request and response
     * types.
     */
    public static class UserLabelList extends DataRequest<UpdateProtocol.UserLabelListRequest, UpdateProtocol.UserLabelListResponse> {
        public UserLabelList(UpdateProtocol.UserLabelListRequest req) {
            super(SERVANT, "UserLabelList", req, new UpdateProtocol.UserLabelListResponse());
        }
    }

    /**
     * The method name carries User, but its messages are the UpdateLabel request and response.
     */
    public static class UpdateUserLabel extends DataRequest<UpdateProtocol.UpdateLabelRequest, UpdateProtocol.UpdateLabelResponse> {
        public UpdateUserLabel(UpdateProtocol.UpdateLabelRequest req) {
            super(SERVANT, "UpdateUserLabel", req, new UpdateProtocol.UpdateLabelResponse());
        }
    }

    /**
     * DialogCallback and DialogCallbackV2 are separate server methods, and each class pairs only
     * its own request and response types.
     */
    public static class DialogCallback extends DataRequest<UpdateProtocol.DialogCallbackReq, UpdateProtocol.DialogCallbackRes> {
        public DialogCallback(UpdateProtocol.DialogCallbackReq req) {
            super(SERVANT, "DialogCallback", req, new UpdateProtocol.DialogCallbackRes());
        }
    }

    public static class DialogCallbackV2 extends DataRequest<UpdateProtocol.DialogCallbackV2Req, UpdateProtocol.DialogCallbackV2Res> {
        public DialogCallbackV2(UpdateProtocol.DialogCallbackV2Req req) {
            super(SERVANT, "DialogCallbackV2", req, new UpdateProtocol.DialogCallbackV2Res());
        }
    }

    /** The gifts for binding a phone, and whether binding is forced. */
    public static class BindPhoneGiftRequest extends DataRequest<UpdateProtocol.BindPhoneGiftReq, UpdateProtocol.BindPhoneGiftResp> {
        public BindPhoneGiftRequest(UpdateProtocol.BindPhoneGiftReq req) {
            // The method is BindPhoneGift, and the response type is BindPhoneGiftResp rather than
            // a name ending in Response as elsewhere here.
            super(SERVANT, "BindPhoneGift", req, new UpdateProtocol.BindPhoneGiftResp());
        }
    }
}

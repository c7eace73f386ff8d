/*
 * Two request classes on the user servant, both for the new-user gift. Each passes that servant, a
 * literal function name, the caller's request and a new response to the superclass.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.UserProto;

/**
 * New-user gift calls of the server's user object.
 */
public class NewUserFunction {
    public static final String SERVANT = "user.UserExtObj";

    /**
     * The function string equals this class name, but its messages are the QueryNewUserGift pair,
     * without AlreadyGet in the names.
     */
    public static class QueryNewUserAlreadyGetGift extends DataRequest<UserProto.QueryNewUserGiftReq, UserProto.QueryNewUserGiftRes> {
        public QueryNewUserAlreadyGetGift(UserProto.QueryNewUserGiftReq req) {
            super(SERVANT, "QueryNewUserAlreadyGetGift", req, new UserProto.QueryNewUserGiftRes());
        }
    }

    /**
     * Class name, function string and messages all follow GetNewUserReward.
     */
    public static class GetNewUserReward extends DataRequest<UserProto.GetNewUserRewardReq, UserProto.GetNewUserRewardRes> {
        public GetNewUserReward(UserProto.GetNewUserRewardReq req) {
            super(SERVANT, "GetNewUserReward", req, new UserProto.GetNewUserRewardRes());
        }
    }
}

/*
 * Wraps the user server object's GetPlayerEffect call: the request class hands the caller's
 * message, that method name and a new empty response to DataRequest under SERVANT.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.message.UserExt;

/**
 * Calls of the server's user object.
 */
public class UserRequest {
    public static final String SERVANT = "user.UserExtObj";

    public static class GetPlayerEffect extends DataRequest<UserExt.GetPlayerEffectReq, UserExt.GetPlayerEffectRes> {
        public GetPlayerEffect(UserExt.GetPlayerEffectReq req) {
            super(SERVANT, "GetPlayerEffect", req, new UserExt.GetPlayerEffectRes());
        }
    }
}

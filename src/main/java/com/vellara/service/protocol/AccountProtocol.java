package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.LoginProto;

/**
 * Calls of the server's account object: long-link login, logout and the push client id.
 */
public class AccountProtocol {
    public static final String SERVANT = "account.AccountExtObj";

    /**
     * Binds the long link to the account of the token; it goes on the long link only.
     */
    public static class LongLinkLogin extends DataRequest<LoginProto.LongLinkLoginRequest, LoginProto.LongLinkLoginResponse> {
        public LongLinkLogin(LoginProto.LongLinkLoginRequest req) {
            super(SERVANT, "LongLinkLogin", req, new LoginProto.LongLinkLoginResponse());
        }

        @Override
        public boolean shortLinkSupport() {
            return false;
        }

        @Override
        public boolean longLinkSupport() {
            return true;
        }
    }

    public static class Logout extends DataRequest<LoginProto.LogoutRequest, LoginProto.LogoutResponse> {
        public Logout(LoginProto.LogoutRequest req) {
            super(SERVANT, "Logout", req, new LoginProto.LogoutResponse());
        }
    }

    public static class UpdatePushCId extends DataRequest<LoginProto.PushCIdRequest, LoginProto.PushCIdResponse> {
        public UpdatePushCId(LoginProto.PushCIdRequest req) {
            super(SERVANT, "UpdatePushCId", req, new LoginProto.PushCIdResponse());
        }
    }
}

/*
 * Wraps three login calls of the login server object as DataRequest subclasses. Each takes the
 * caller's filled request message, names its method under SERVANT and passes a new empty response
 * message for the server's answer.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import login.nano.LoginMessages;

/**
 * Calls of the server's login object: phone SMS, one-click and third-party logins.
 */
public class ThirdPartyProtocol {
    /**
     * These calls go to a different server object from the room, grade, user and wallet calls of
     * this package.
     */
    public static final String SERVANT = "login.LoginExtObj";

    public static class PhoneSmsLogin extends DataRequest<LoginMessages.PhoneSmsLoginRequest, LoginMessages.PhoneSmsLoginResponse> {
        public PhoneSmsLogin(LoginMessages.PhoneSmsLoginRequest req) {
            super(SERVANT, "PhoneSmsLogin", req, new LoginMessages.PhoneSmsLoginResponse());
        }
    }

    public static class QuickLogin extends DataRequest<LoginMessages.QuickLoginRequest, LoginMessages.QuickLoginResponse> {
        public QuickLogin(LoginMessages.QuickLoginRequest req) {
            super(SERVANT, "QuickLogin", req, new LoginMessages.QuickLoginResponse());
        }
    }

    public static class ThirdLogin extends DataRequest<LoginMessages.ThirdLoginRequest, LoginMessages.ThirdLoginResponse> {
        public ThirdLogin(LoginMessages.ThirdLoginRequest req) {
            super(SERVANT, "ThirdLogin", req, new LoginMessages.ThirdLoginResponse());
        }
    }
}

// Stand-in for the dysdk social login SDK (not served): why a social login failed.
package com.dysdk.social.api.login.callback;

public class SocialLoginError {
    private final int loginType;
    private final int errorCode;
    private final String errorMsg;

    public SocialLoginError(int loginType, int errorCode, String errorMsg) {
        this.loginType = loginType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

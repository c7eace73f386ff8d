// Stand-in for the dysdk social login SDK (not served): a successful social login.
package com.dysdk.social.api.login.callback;

public class SocialLoginResult {
    private final int loginType;
    private final SocialUserInfo userInfo;

    public SocialLoginResult(int loginType, SocialUserInfo userInfo) {
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public SocialUserInfo getUserInfo() {
        return userInfo;
    }
}

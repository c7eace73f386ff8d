// Stand-in for the dysdk social login SDK (not served): holds the one social login of the app.
package com.dysdk.social;

import com.dysdk.social.login.SocialLogin;

public final class SocialManager {
    private static final SocialManager INSTANCE = new SocialManager();
    private final SocialLogin socialLogin = new SocialLogin();

    private SocialManager() {
    }

    public static SocialManager getInstance() {
        return INSTANCE;
    }

    public SocialLogin getSocialLogin() {
        return socialLogin;
    }
}

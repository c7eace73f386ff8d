// Stand-in for the dysdk social login SDK (not served): the result of a social login.
package com.dysdk.social.api.login.callback;

public interface SocialLoginCallback {
    void onSuccess(SocialLoginResult result);

    void onError(SocialLoginError error);

    void onCancel();
}

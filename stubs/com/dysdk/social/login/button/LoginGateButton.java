// Stand-in for the dysdk social login SDK (not served): a login button; a tap that its intercept listener lets through starts the social login.
package com.dysdk.social.login.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dysdk.social.SocialManager;
import com.dysdk.social.api.login.callback.LoginInterceptListener;

public class LoginGateButton extends FrameLayout {
    private LoginInterceptListener interceptListener;

    public LoginGateButton(Context context) {
        super(context);
        setClickable(true);
    }

    public LoginGateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setLoginInterceptListener(LoginInterceptListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (interceptListener == null || !interceptListener.onLoginIntercept()) {
            SocialManager.getInstance().getSocialLogin().login(0);
        }
        return handled;
    }
}

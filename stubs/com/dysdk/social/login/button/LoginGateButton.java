// Stand-in for the dysdk social login SDK (not served): a login button; a click that its intercept listener lets through (performClick, or callOnClick of the listener set on it) starts the social login.
package com.dysdk.social.login.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dysdk.social.SocialManager;
import com.dysdk.social.api.login.callback.LoginInterceptListener;

public class LoginGateButton extends FrameLayout {
    private LoginInterceptListener interceptListener;

    public LoginGateButton(Context context) {
        this(context, null);
    }

    public LoginGateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(null);
    }

    public void setLoginInterceptListener(LoginInterceptListener listener) {
        interceptListener = listener;
    }

    /** The app's listener runs first, then the login starts. */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (interceptListener == null || !interceptListener.onLoginIntercept()) {
                    SocialManager.getInstance().getSocialLogin().login(0);
                }
            }
        });
    }
}

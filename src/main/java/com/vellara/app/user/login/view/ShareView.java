/*
 * Extends BaseShareView with its three constructors and with overrides of the WeChat and QQ
 * visibility checks. Both overrides repeat the parent's rule: they use the caller's flag and also
 * require the remote enable switch when a login config exists.
 */
package com.vellara.app.user.login.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talrelin.miya.config.DynamicServerProfile;
import com.talrelin.miya.config.DynamicConfigManager;

public class ShareView extends BaseShareView {

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isShowWXLogin(boolean show) {
        DynamicServerProfile.LoginConfig loginConfig = DynamicConfigManager.getInstance().getLoginConfig();
        return loginConfig != null ? (show && loginConfig.enableWX) : show;
    }

    /**
     * showType calls this override for the QQ row, so a change here affects only ShareView
     * instances.
     */
    @Override
    protected boolean isShowQQLogin(boolean show) {
        DynamicServerProfile.LoginConfig loginConfig = DynamicConfigManager.getInstance().getLoginConfig();
        return loginConfig != null ? (show && loginConfig.enableQQ) : show;
    }
}

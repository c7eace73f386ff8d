package com.vellara.app.user.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens the bind-phone page for the signed-in user, as the settings do: bind mode, no skip. */
public class BindPhoneAction extends PageAction {
    @Override
    protected String path() {
        return "/login/login/BindPhoneActivity";
    }

    @Override
    public void onAction(Context context, Uri uri) {
        ARouter.getInstance().build(path()).withInt("thirdLoginType", -1).withString("thirdLoginToken", "")
                .withString("changedPhone", "").withBoolean("canSkip", false).navigation(context);
    }
}

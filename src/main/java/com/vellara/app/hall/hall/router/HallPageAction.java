package com.vellara.app.hall.hall.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vellara.app.common.router.RouterAction;

/** A hall link action that opens one page, with the link's parameters as string extras. */
abstract class HallPageAction implements RouterAction {

    /** The route of the page the action opens; the hall itself unless an action names another. */
    protected String path() {
        return "/hall/HallActivity";
    }

    @Override
    public void onAction(Context context, Uri uri) {
        Postcard postcard = ARouter.getInstance().build(path());
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        postcard.navigation(context);
    }
}

package com.vellara.app.room.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talrelin.miya.config.AppUrlConfig;
import com.vellara.app.common.router.RouterAction;

/** A "star" link opens the week star list, as the room's week rank entry does. */
public class StarRouteAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        ARouter.getInstance().build("/common/webview/XWebViewActivity")
                .withString("title", "周星榜")
                .withString("url", AppUrlConfig.getWeekStarRankUrl())
                .navigation(context);
    }
}

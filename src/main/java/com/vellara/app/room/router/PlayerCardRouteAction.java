package com.vellara.app.room.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vellara.app.common.router.RouterAction;

/** A "playerCard" link opens the page of the player its playerid names. */
public class PlayerCardRouteAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        String playerId = uri.getQueryParameter("playerid");
        ARouter.getInstance().build("/user/zone/MyZoneActivity")
                .withLong("playerid", playerId == null ? 0L : Long.parseLong(playerId))
                .navigation(context);
    }
}

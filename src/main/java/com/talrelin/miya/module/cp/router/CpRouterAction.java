package com.talrelin.miya.module.cp.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.common.router.RouterAction;
import com.vellara.app.room.service.RoomEnterService;

/**
 * The CP module's link action, kept by the vendor's router module (com.router): enters the link's
 * room (roomid). No link in the tree names it.
 */
public final class CpRouterAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        String roomId = uri.getQueryParameter("roomid");
        if (roomId != null) {
            ServiceCenter.get(RoomEnterService.class).enterRoom(Long.parseLong(roomId));
        }
    }
}

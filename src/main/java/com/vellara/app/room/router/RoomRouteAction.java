package com.vellara.app.room.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.common.router.RouterAction;
import com.vellara.app.room.service.RoomEnterService;

/** A "room" link enters the room its roomid names. */
public class RoomRouteAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        String roomId = uri.getQueryParameter("roomid");
        if (roomId != null) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(Long.parseLong(roomId));
        }
    }
}

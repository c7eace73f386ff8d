package com.vellara.app.room.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.app.common.router.RouterAction;
import com.vellara.app.room.service.RoomEnterService;

/**
 * A "room" link enters the room its roomid names. While a room is asked of the server (room state 1,
 * a quick enter), the link is its answer: the room is entered as the request-back enter.
 */
public class RoomRouteAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        String roomId = uri.getQueryParameter("roomid");
        if (roomId != null) {
            RoomEnterService enter = (RoomEnterService) ServiceCenter.get(RoomEnterService.class);
            if (ServiceCenter.get(IRoomService.class).getRoomStateMgr().getState() == 1) {
                enter.jumpRoom(Long.parseLong(roomId), true, null);
            } else {
                enter.enterRoom(Long.parseLong(roomId));
            }
        }
    }
}

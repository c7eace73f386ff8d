package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.RoomSession;
import com.garradex.miya.service.room.session.MasterInfo;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.util.SafeHandler;

import proto.nano.ChairMessages;

/**
 * A controller of one part of the room. RoomBasicMgr hands each the room worker's handler and the
 * session, and tells it when the player enters and leaves a room. Once it has the session it
 * listens to the room's pushes and events.
 */
public abstract class BaseCtrl {
    protected RoomSession mRoomSession;
    private SafeHandler mHandler;

    public void setHandler(SafeHandler handler) {
        mHandler = handler;
    }

    public SafeHandler getHandler() {
        return mHandler;
    }

    public void setRoomSession(RoomSession roomSession) {
        mRoomSession = roomSession;
        EventBus.register(this);
    }

    public RoomSession getRoomSession() {
        return mRoomSession;
    }

    public MasterInfo getMasterInfo() {
        return mRoomSession == null ? null : mRoomSession.getMasterInfo();
    }

    public void onEnterRoom(ChairMessages.EnterRoomRsp response) {
    }

    public void onLeaveRoom() {
    }
}

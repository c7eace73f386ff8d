/*
 * Declares the callbacks through which the top-bar presenter pushes room session changes, such as
 * status, mode and model updates, into the bar view.
 */
package com.vellara.app.room.home.toolbar;

import com.garradex.miya.service.room.basicmgr.RoomEvent;

/**
 * The room's top bar as its presenter drives it.
 */
public interface RoomToolBarContract {
    void refreshCollectState(boolean isCollected);

    void setNetWorkStatus(int pingTime);

    void refreshRoomMode(boolean isVirtual);

    void refreshRoomStatus();

    void showShareDialog();

    void onRoomModelUpdated(RoomEvent.UpdateRoomModelEvent event);

    void onRoomIdsUpdated(long roomId, long roomId2);
}

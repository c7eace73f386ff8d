/*
 * Reads the room's name, ids, password flag, pattern and voice mode from the room session's base
 * info, and turns EventBus room events into calls on the view. A view attached after the room was
 * entered is refreshed in onCreate. Later joins, new settings and model updates each reach the
 * view through a subscriber, and each one skips the call while no view is attached.
 */
package com.vellara.app.room.home.toolbar;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.session.RoomBaseInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room's top bar: the room's name, ids, lock and mode from the room session, refreshed when
 * the room is joined or its mode changes.
 */
public class RoomToolBarPresenter extends BasePresenter<RoomToolBarContract> {
    private RoomBaseInfo info() {
        // Fetched anew on each call, so the getters read the session's current info rather than a
        // stored copy.
        return ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
    }

    public boolean isTempRoom() {
        return info().isTempRoom();
    }

    public long getRoomId() {
        return info().getRoomId();
    }

    public long getRoomId2() {
        return info().getRoomId2();
    }

    public String getRoomName() {
        return info().getRoomName();
    }

    public boolean isRoomHasPswd() {
        return info().hasPassword();
    }

    public int getRoomPattern() {
        return info().getRoomPattern();
    }

    public int getRoomVoiceMode() {
        return info().getRoomVoiceMode();
    }

    /** A room joined before the bar was attached (a quick answer) is shown at once. */
    @Override
    public void onCreate() {
        super.onCreate();
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isEnterRoom() && getView() != null) {
            getView().refreshRoomStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        // Only a join with code 0 refreshes; any other code leaves the bar as it was.
        if (event.code == 0 && getView() != null) {
            getView().refreshRoomStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomNewSetting(RoomEvent.RoomNewSettingBack event) {
        if (getView() != null) {
            // A new setting refreshes the mode with false, whatever the event holds.
            getView().refreshRoomMode(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomModelUpdated(RoomEvent.UpdateRoomModelEvent event) {
        if (getView() != null) {
            getView().onRoomModelUpdated(event);
        }
    }
}

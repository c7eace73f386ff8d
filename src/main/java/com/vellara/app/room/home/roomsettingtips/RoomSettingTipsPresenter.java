package com.vellara.app.room.home.roomsettingtips;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.room.basicmgr.RoomEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The room setting banner's presenter: each setting notice of the talk controller is shown on it. */
public class RoomSettingTipsPresenter extends BasePresenter<RoomSettingTipsContract> {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomSettingTips(RoomEvent.RoomSettingTipsMessage event) {
        if (mView != null) {
            mView.showTalkMessage(event.message);
        }
    }
}

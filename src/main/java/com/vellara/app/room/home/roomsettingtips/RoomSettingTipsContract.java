package com.vellara.app.room.home.roomsettingtips;

import com.garradex.miya.service.room.bean.TalkMessage;

/** The room setting banner as its presenter drives it. */
public interface RoomSettingTipsContract {
    void showTalkMessage(TalkMessage talkMessage);
}

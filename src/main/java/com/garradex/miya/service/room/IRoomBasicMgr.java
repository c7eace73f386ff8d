package com.garradex.miya.service.room;

import com.garradex.miya.service.room.basicmgr.EmotionDataManager;
import com.garradex.miya.service.room.basicmgr.IChairCtrl;
import com.garradex.miya.service.room.basicmgr.IPasswordCtrl;
import com.garradex.miya.service.room.basicmgr.IRankCtrl;
import com.garradex.miya.service.room.basicmgr.IRoomStatusCtrl;
import com.garradex.miya.service.room.basicmgr.IRoomThemeCtrl;
import com.garradex.miya.service.room.basicmgr.ISettingCtrl;
import com.garradex.miya.service.room.basicmgr.ITipsCtrl;
import com.garradex.miya.service.room.basicmgr.IUserListCtrl;
import com.garradex.miya.service.room.basicmgr.RoomBasicConfigManager;
import com.garradex.miya.service.room.basicmgr.TalkCtrl;
import com.garradex.miya.service.room.session.RoomTicket;

/**
 * Entering, leaving and managing the room, and the controllers of its parts.
 */
public interface IRoomBasicMgr {
    EmotionDataManager getEmotionDataManager();

    void enterRoom(RoomTicket roomTicket);

    RoomBasicConfigManager getRoomBasicConfigManager();

    void requestGameConfList();

    void requestRoomModelConfList();

    void leaveRoom(boolean isSendReq);

    void kickoutRoom(long playerId);

    IChairCtrl getChairCtrl();

    IPasswordCtrl getPasswordCtrl();

    ISettingCtrl getSettingCtrl();

    IUserListCtrl getUserListCtrl();

    TalkCtrl getTalkCtrl();

    IRankCtrl getRankCtrl();

    ITipsCtrl getTipsCtrl();

    IRoomThemeCtrl getRoomThemeCtrl();

    IRoomStatusCtrl getRoomStatusCtrl();

    void changeChair();

    void collectRoom();

    void collectRoom(long roomId, int collect);

    /** Collects (true) or drops (false) the current room. */
    void collectRoom(boolean collect);

    void getRoomBlackList();

    void getRoomAdminInformation();

    void getRoomList();

    void createNewRoom(String roomName, String announce);

    void pauseRoomMediaIfNeed();

    void resumeRoomMediaIfNeed();

    void requestRewardRoom();

    void setRoomChairMode(int chairMode);

    void setRoomChairCharmStatus(int status);

    void setRoomPublicChatStatus(boolean status);

    void setNotHomeDisplayStatus(boolean status);

    void setRoomPsw(String psw);

    void updateRoomIntimateInfo();

    void setSmallGiftEffectOpen(boolean isOpen);

    void setTalkDurationOpen(boolean isOpen);
}

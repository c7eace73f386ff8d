/*
 * Declares the room session state that a caller can read, grouped into sub-objects such as chair,
 * settings, user list, talk, base, owner, ticket and master info, plus flags, a talk screen tab
 * and a switch-room id. It also declares setters for the enter-room response, first-come,
 * half-quit, owner-in-room, intimate info, switch-room id and tab values.
 */
package com.garradex.miya.service.room.session;

import com.garradex.miya.service.room.DispatchOrderConfig;
import com.garradex.miya.service.room.basicmgr.ChairsInfo;
import com.garradex.miya.service.room.basicmgr.SettingInfo;
import com.garradex.miya.service.room.basicmgr.UserListInfo;

import proto.nano.ChairMessages;

public interface IRoomSession {
    ChairsInfo getChairsInfo();

    DispatchOrderConfig getDispatchOrderConfig();

    ChairMessages.EnterRoomRsp getEnterRoomRes();

    MasterInfo getMasterInfo();

    RoomBaseInfo getRoomBaseInfo();

    ChairMessages.RoomIntimateInfo getRoomIntimateInfo();

    RoomOwnerInfo getRoomOwnerInfo();

    RoomTicket getRoomTicket();

    SettingInfo getSettingInfo();

    long getSwitchRoomId();

    TalkInfo getTalkInfo();

    int getTalkScreenTab();

    UserListInfo getUserListInfo();

    /**
     * This is the only query here that takes an argument, a user id; every other query describes
     * the session as a whole.
     */
    boolean isBossAnonymousInHalfLove(long userId);

    boolean isEnterRoom();

    boolean isFirstCome();

    boolean isHalfQuitRoom();

    boolean isLostConnect();

    boolean isRejoin();

    boolean isRoomOwnerInRoom();

    boolean isSelfRoom();

    void setEnterRoomRes(ChairMessages.EnterRoomRsp enterRoomRes);

    void setFirstCome(boolean firstCome);

    void setIsHalfQuitRoom(boolean halfQuitRoom);

    void setOwnerInRoom(boolean ownerInRoom);

    void setRoomIntimateInfo(ChairMessages.RoomIntimateInfo roomIntimateInfo);

    void setSwitchRoomId(long roomId);

    void setTalkScreenTab(int tab);
}

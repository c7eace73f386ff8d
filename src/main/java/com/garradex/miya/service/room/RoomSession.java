/*
 * Holds the client's state for the room currently joined. Most per-room data lives in the inner
 * Data object, which reset replaces wholesale; a few flags, the enter-room response, the intimacy
 * info and the switch target room id sit outside it and keep their values across reset. RoomPush
 * reads the room id and the switch room id from here when it filters pushes.
 */
package com.garradex.miya.service.room;

import com.garradex.miya.service.room.basicmgr.ChairsInfo;
import com.garradex.miya.service.room.basicmgr.SettingInfo;
import com.garradex.miya.service.room.basicmgr.UserListInfo;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.MasterInfo;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.garradex.miya.service.room.session.RoomOwnerInfo;
import com.garradex.miya.service.room.session.RoomTicket;
import com.garradex.miya.service.room.session.TalkInfo;
import com.vellara.api.halflove.service.IHalfLoveRoomService;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages.EnterRoomRsp;
import proto.nano.ChairMessages.RoomIntimateInfo;
import proto.model.HalfLoveProto.HalfLoveInfo;

public class RoomSession implements IRoomSession {
    private EnterRoomRsp enterRoomRes;
    private RoomIntimateInfo roomIntimateInfo;
    private boolean mIsEnterRoom = false;
    private boolean mIsHalfQuitRoom = false;
    private boolean isOwnerInRoom = false;
    private Data mData;
    /**
     * Nonzero while a room switch is pending; RoomPush then stops an EnterRoomPush from setting
     * the room id of a session that has none.
     */
    private long switchToRoomId = 0;

    /**
     * Grouped so reset can drop all of it in one assignment: isFirstCome goes back to true,
     * lostConnect to false, talkScreenTab to 0, enterRoomFunc to null, and every info object is a
     * fresh instance.
     */
    private class Data {
        DataRequest enterRoomFunc;
        boolean isFirstCome = true;
        boolean lostConnect = false;
        RoomBaseInfo roomBaseInfo = new RoomBaseInfo();
        ChairsInfo chairsInfo = new ChairsInfo();
        DispatchOrderConfig mDispatchConfig = new DispatchOrderConfig();
        MasterInfo masterInfo = new MasterInfo();
        RoomOwnerInfo mRoomOwnerInfo = new RoomOwnerInfo();
        RoomTicket roomTicket = new RoomTicket();
        SettingInfo mSettingInfo = new SettingInfo();
        int talkScreenTab = 0;
        TalkInfo mTalkInfo = new TalkInfo();
        UserListInfo mUserListInfo = new UserListInfo();

        private Data() {
        }
    }

    /**
     * Calls reset so mData is never null.
     */
    public RoomSession() {
        reset();
    }

    public boolean isFirstCome() {
        return this.mData.isFirstCome;
    }

    public void setFirstCome(boolean firstCome) {
        this.mData.isFirstCome = firstCome;
    }

    /**
     * Callers that kept a reference to an earlier RoomBaseInfo, ChairsInfo or other Data object
     * still see the old instance after this.
     */
    public void reset() {
        this.mData = new Data();
    }

    public void setRoomTicket(RoomTicket roomTicket) {
        this.mData.roomTicket = roomTicket;
    }

    public RoomTicket getRoomTicket() {
        return this.mData.roomTicket;
    }

    public RoomBaseInfo getRoomBaseInfo() {
        return this.mData.roomBaseInfo;
    }

    public MasterInfo getMasterInfo() {
        return this.mData.masterInfo;
    }

    public ChairsInfo getChairsInfo() {
        return this.mData.chairsInfo;
    }

    public UserListInfo getUserListInfo() {
        return this.mData.mUserListInfo;
    }

    public RoomOwnerInfo getRoomOwnerInfo() {
        return this.mData.mRoomOwnerInfo;
    }

    public SettingInfo getSettingInfo() {
        return this.mData.mSettingInfo;
    }

    public TalkInfo getTalkInfo() {
        return this.mData.mTalkInfo;
    }

    public DispatchOrderConfig getDispatchOrderConfig() {
        return this.mData.mDispatchConfig;
    }

    public boolean isSelfRoom() {
        return getMasterInfo().getMyId() == getRoomOwnerInfo().getRoomOwnerId();
    }

    public boolean isEnterRoom() {
        return this.mIsEnterRoom;
    }

    public boolean isLostConnect() {
        return this.mData.lostConnect;
    }

    public boolean isRejoin() {
        return this.mData.roomTicket.isRejoin();
    }

    public void setIsEnterRoom(boolean enterRoom) {
        this.mIsEnterRoom = enterRoom;
    }

    public void setIsLostConnect(boolean lostConnect) {
        this.mData.lostConnect = lostConnect;
    }

    public void setEnterRoomFunc(DataRequest enterRoomFunc) {
        this.mData.enterRoomFunc = enterRoomFunc;
    }

    public DataRequest getEnterRoomFunc() {
        return this.mData.enterRoomFunc;
    }

    public boolean isHalfQuitRoom() {
        return this.mIsHalfQuitRoom;
    }

    public void setEnterRoomRes(EnterRoomRsp enterRoomRes) {
        this.enterRoomRes = enterRoomRes;
    }

    public EnterRoomRsp getEnterRoomRes() {
        return this.enterRoomRes;
    }

    public void setIsHalfQuitRoom(boolean halfQuitRoom) {
        this.mIsHalfQuitRoom = halfQuitRoom;
    }

    public void setDispatchOrderConfig(DispatchOrderConfig dispatchOrderConfig) {
        this.mData.mDispatchConfig = dispatchOrderConfig;
    }

    /**
     * When nothing is stored, returns a new empty RoomIntimateInfo that is not kept, so changes
     * made to it are lost; use setRoomIntimateInfo to store one.
     */
    public RoomIntimateInfo getRoomIntimateInfo() {
        RoomIntimateInfo intimateInfo = this.roomIntimateInfo == null ? new RoomIntimateInfo() : this.roomIntimateInfo;
        return intimateInfo;
    }

    public void setRoomIntimateInfo(RoomIntimateInfo intimateInfo) {
        this.roomIntimateInfo = intimateInfo;
    }

    public void setOwnerInRoom(boolean ownerInRoom) {
        this.isOwnerInRoom = ownerInRoom;
    }

    public boolean isRoomOwnerInRoom() {
        return this.isOwnerInRoom;
    }

    public void setTalkScreenTab(int talkScreenTab) {
        this.mData.talkScreenTab = talkScreenTab;
    }

    public int getTalkScreenTab() {
        return this.mData.talkScreenTab;
    }

    /**
     * False unless the room pattern is 106 and IHalfLoveRoomService reports isBossAnonymous. Then,
     * without HalfLoveInfo or a boss entry, any uid that findChairIdByPlayerId places on a chair
     * (nonzero id) counts; with a boss, only the boss's own id does. Example: boss id 7 gives true
     * for 7 and false for 8, even if 8 is seated.
     */
    public boolean isBossAnonymousInHalfLove(long chairUId) {
        if (getRoomBaseInfo().getRoomPattern() != 106 || !((IHalfLoveRoomService) ServiceCenter.get(IHalfLoveRoomService.class)).isBossAnonymous()) {
            return false;
        }
        HalfLoveInfo info = ((IHalfLoveRoomService) ServiceCenter.get(IHalfLoveRoomService.class)).getHalfLoveInfo();
        if (info == null || info.boss == null) {
            return getChairsInfo().findChairIdByPlayerId(chairUId) != 0;
        } else {
            if (info.boss.id == chairUId) {
                return true;
            }
            return false;
        }
    }

    public long getSwitchRoomId() {
        return this.switchToRoomId;
    }

    public void setSwitchRoomId(long switchToRoomId) {
        this.switchToRoomId = switchToRoomId;
    }
}

/*
 * Mutable holder for one room's base attributes such as ids, name, notice, password, mode and
 * pattern values, background, cover, decorations in use, intimate chairs and fleet info, filled
 * through setters and read back through getters. A few setters do more than assign: voice mode and
 * pattern turn 0 into 1, setting the pattern posts an UpdateRoomModelEvent on the EventBus, and a
 * null decoration map clears the current map instead of being stored. Numbered room switches live
 * in a SparseBooleanArray keyed by int. isRoomOwner and isRoomSupAdmin ignore this object's fields
 * and ask the user and room services through ServiceCenter. Derived checks such as
 * isOpenChairCharm and the fleet tests combine several fields with the switch array.
 */
package com.garradex.miya.service.room.session;

import android.util.SparseBooleanArray;

import com.alibaba.android.arouter.utils.TextUtils;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.message.ProtoCommon;

import java.util.HashMap;
import java.util.Map;

public class RoomBaseInfo {
    private ChairMessages.ChairIntimate[] chairIntimates;
    private boolean isCollect;
    private boolean isPublicRoom;
    private boolean isSetTalkInterval;
    private boolean isShowSmallGift;
    private boolean isTempRoom;
    private boolean is_hour_list;
    /**
     * Starts at 0 and is only stored and returned here; no member of this class updates it on its
     * own.
     */
    private long lastChatTime = 0;
    private long mBgImageId;
    private int mChairCharm;
    private int mChairCharmStatus;
    private boolean mIsCanPublicChat;
    private boolean mIsClanChairLimit;
    private boolean mIsOnline;
    private boolean mIsShowRankButton;
    private String mNotice;
    /**
     * Starts empty, so hasPassword reports false until a non-empty password is set; setting null
     * also makes hasPassword false.
     */
    private String mPassword = "";
    private String mReception;
    private int mRoomCategory;
    private String mRoomGreeting;
    private long mRoomId;
    private long mRoomId2;
    private int mRoomMode;
    private String mRoomName;
    private int mRoomPattern;
    private ProtoCommon.RoomPattern mRoomPatternCommon;
    private int mRoomVoiceMode;
    /**
     * SparseBooleanArray.get returns false for a key that was never put, so any switch not yet
     * reported reads as off.
     */
    private SparseBooleanArray mRoomOnOffArray = new SparseBooleanArray();
    private int mSdkType;
    private int mViewerNum;
    private int mode;
    private String roomBgUrl;
    private String roomCover;
    private ChairMessages.RoomFleetInfo roomFleetInfo;
    private Map<Integer, ChairMessages.UsingDecorate> mUsingDecorateListMap = new HashMap();

    public boolean isIs_hour_list() {
        return this.is_hour_list;
    }

    public void setIs_hour_list(boolean is_hour_list) {
        this.is_hour_list = is_hour_list;
    }

    public int getRoomMode() {
        return this.mRoomMode;
    }

    public void setRoomMode(int roomMode) {
        this.mRoomMode = roomMode;
    }

    public Map<Integer, ChairMessages.UsingDecorate> getUsingDecorateListMap() {
        return this.mUsingDecorateListMap;
    }

    /**
     * A non-null map is stored by reference, so later changes through that map show up here. Null
     * empties the current map in place, so a map previously returned by getUsingDecorateListMap is
     * emptied as well.
     */
    public void setUsingDecorateListMap(Map<Integer, ChairMessages.UsingDecorate> usingDecorateListMap) {
        if (usingDecorateListMap != null) {
            this.mUsingDecorateListMap = usingDecorateListMap;
        } else {
            this.mUsingDecorateListMap.clear();
        }
    }

    public boolean isIsClanChairLimit() {
        return this.mIsClanChairLimit;
    }

    public void setIsClanChairLimit(boolean clanChairLimit) {
        this.mIsClanChairLimit = clanChairLimit;
    }

    public int getRoomVoiceMode() {
        return this.mRoomVoiceMode;
    }

    public void setRoomVoiceMode(int roomVoiceMode) {
        // 0 is stored as 1 and any other value is kept, for example 0 becomes 1 and 2 stays 2, so
        // getRoomVoiceMode never returns 0.
        this.mRoomVoiceMode = roomVoiceMode == 0 ? 1 : roomVoiceMode;
    }

    public String getNotice() {
        return this.mNotice;
    }

    public void setNotice(String notice) {
        this.mNotice = notice;
    }

    public String getReception() {
        return this.mReception;
    }

    public void setReception(String reception) {
        this.mReception = reception;
    }

    public boolean isOnline() {
        return this.mIsOnline;
    }

    public void setOnline(boolean online) {
        this.mIsOnline = online;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getRoomGreeting() {
        return this.mRoomGreeting;
    }

    public void setRoomGreeting(String roomGreeting) {
        this.mRoomGreeting = roomGreeting;
    }

    public long getRoomId2() {
        return this.mRoomId2;
    }

    public void setRoomId2(long roomId2) {
        this.mRoomId2 = roomId2;
    }

    public int getRoomPattern() {
        return this.mRoomPattern;
    }

    public void setRoomPattern(int pattern) {
        // 0 is stored as 1, the same as for the voice mode. The field is assigned before the post,
        // so the event carries the stored value. An event is posted on every call, even when the
        // pattern is unchanged.
        this.mRoomPattern = pattern == 0 ? 1 : pattern;
        EventBus.post(new RoomEvent.UpdateRoomModelEvent(this.mRoomPattern));
    }

    public int getRoomCategory() {
        return this.mRoomCategory;
    }

    public void setRoomCategory(int roomCateory) {
        this.mRoomCategory = roomCateory;
    }

    public long getRoomId() {
        return this.mRoomId;
    }

    public void setRoomId(long roomId) {
        this.mRoomId = roomId;
    }

    public String getRoomName() {
        String name = this.mRoomName;
        // A name that was never set or was set to null comes back as "", so callers get a non-null
        // string.
        return name == null ? "" : name;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public int getViewerNum() {
        return this.mViewerNum;
    }

    public void setViewerNum(int viewerNum) {
        this.mViewerNum = viewerNum;
    }

    public boolean hasPassword() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one counts as no password.
        return !TextUtils.isEmpty(this.mPassword);
    }

    public boolean isRoomOwner() {
        // Compares the logged-in user's id with the owner id held by the room service's current
        // session, both read at call time. It does not use this object's own fields, and can
        // therefore differ from a MasterInfo flag that was stored earlier.
        return ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId() == ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomOwnerInfo().getRoomOwnerId();
    }

    public boolean isRoomSupAdmin() {
        // Reads the user session's global flag info; no room field affects the result.
        return ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getFlagInfo().isSuperAdmin();
    }

    public long getBgImageId() {
        return this.mBgImageId;
    }

    public void setBgImageId(long bgImageId) {
        this.mBgImageId = bgImageId;
    }

    public boolean isShowRankButton() {
        return this.mIsShowRankButton;
    }

    public void setIsShowRankButton(boolean isShowRankButton) {
        this.mIsShowRankButton = isShowRankButton;
    }

    public int getSdkType() {
        return this.mSdkType;
    }

    public void setSdkType(int sdkType) {
        this.mSdkType = sdkType;
    }

    public int getChairCharmStatus() {
        return this.mChairCharmStatus;
    }

    public void setChairCharmStatus(int chairCharmStatus) {
        this.mChairCharmStatus = chairCharmStatus;
    }

    public boolean isOpenChairCharm() {
        // All three conditions must hold: charm status exactly 1, room switch 1 on, and pattern
        // not 80. For example, status 1 with switch 1 on and pattern 80 gives false, and any
        // status other than 1 gives false.
        return this.mChairCharmStatus == 1 && this.mRoomOnOffArray.get(1) && this.mRoomPattern != 80;
    }

    public int getChairCharm() {
        return this.mChairCharm;
    }

    public void setChairCharm(int chairCharm) {
        this.mChairCharm = chairCharm;
    }

    public void setRoomOnOffStatus(int key, int value) {
        // Turning switch 3 off also clears the clan chair limit flag before the switch itself is
        // stored.
        if (key == 3 && value == 0) {
            setIsClanChairLimit(false);
        }
        // Only a value of exactly 1 stores true; 0, 2 or negative values all store false.
        this.mRoomOnOffArray.put(key, value == 1);
    }

    public boolean getOnOffStatus(int key) {
        // Returns false for keys that were never set, as well as for keys set with a value other
        // than 1.
        return this.mRoomOnOffArray.get(key);
    }

    public String getRoomCover() {
        return this.roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public boolean isCollect() {
        return this.isCollect;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isCanPublicChat() {
        return this.mIsCanPublicChat;
    }

    public void setIsCanPublicChat(boolean isCanPublicChat) {
        this.mIsCanPublicChat = isCanPublicChat;
    }

    public ProtoCommon.RoomPattern getRoomPatternCommon() {
        return this.mRoomPatternCommon;
    }

    public void setRoomPatternCommon(ProtoCommon.RoomPattern roomPattern) {
        // Logging happens only for a non-null pattern, but null is still stored, so
        // getRoomPatternCommon may return null afterwards.
        if (roomPattern != null) {
            Log2.info("RoomBaseInfo", "room pattern is " + roomPattern.pattern);
        }
        this.mRoomPatternCommon = roomPattern;
    }

    public String getRoomBgUrl() {
        return this.roomBgUrl;
    }

    public void setRoomBgUrl(String roomBgUrl) {
        this.roomBgUrl = roomBgUrl;
    }

    public boolean isShowSmallGift() {
        return this.isShowSmallGift;
    }

    public void setShowSmallGift(boolean showSmallGift) {
        this.isShowSmallGift = showSmallGift;
    }

    public boolean isSetTalkInterval() {
        return this.isSetTalkInterval;
    }

    public void setSetTalkInterval(boolean setTalkInterval) {
        this.isSetTalkInterval = setTalkInterval;
    }

    public long getLastChatTime() {
        return this.lastChatTime;
    }

    public void setLastChatTime(long lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public boolean isPublicRoom() {
        return this.isPublicRoom;
    }

    public void setPublicRoom(boolean publicRoom) {
        this.isPublicRoom = publicRoom;
    }

    public boolean isTempRoom() {
        return this.isTempRoom;
    }

    public void setTempRoom(boolean tempRoom) {
        this.isTempRoom = tempRoom;
    }

    public ChairMessages.ChairIntimate[] getChairIntimates() {
        return this.chairIntimates;
    }

    public void setChairIntimates(ChairMessages.ChairIntimate[] chairIntimates) {
        this.chairIntimates = chairIntimates;
    }

    public ChairMessages.RoomFleetInfo getRoomFleetInfo() {
        return this.roomFleetInfo;
    }

    // Pattern 107 always counts as a fleet room; otherwise it must be a normal fleet room.
    public boolean isOnFleetRoom() {
        ChairMessages.RoomFleetInfo fleetInfo;
        // The inner test repeats isOnNormalFleetRoom's check, but pattern 107 short-circuits
        // first, so pattern 107 with null fleet info returns true without reading roomFleetInfo.
        // Pattern 1 with null fleet info returns false.
        if (this.mRoomPattern != 107 && ((fleetInfo = this.roomFleetInfo) == null || !fleetInfo.isFleet || !this.roomFleetInfo.isOpen || this.mRoomPattern != 1)) {
            return false;
        }
        return true;
    }

    public boolean isOnNormalFleetRoom() {
        ChairMessages.RoomFleetInfo fleetInfo = this.roomFleetInfo;
        // All four conditions must hold: fleet info present, flagged as a fleet, open, and pattern
        // exactly 1. A pattern of 0 is stored as 1 by setRoomPattern, so it also passes the
        // pattern check.
        return fleetInfo != null && fleetInfo.isFleet && this.roomFleetInfo.isOpen && this.mRoomPattern == 1;
    }

    public void setRoomFleetInfo(ChairMessages.RoomFleetInfo roomFleetInfo) {
        this.roomFleetInfo = roomFleetInfo;
    }
}

/*
 * Holds the room's player lists, and every method that changes them is synchronized on the
 * instance. initPlayers replaces the id-keyed map from a GetBlackListRsp and resets the head count
 * to its size. After that, onPlayerEnter and onPlayerLeave keep the count in step by changing it
 * only when the map really gains or loses a uid. The real-player list is a separate copy, filled
 * by initRealPlayerList and read back as a LongSparseArray. The update methods change fields on
 * the stored PlayerInfo2 objects in place and ignore uids that are not in the map.
 */
package com.garradex.miya.service.room.basicmgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import proto.message.ProtoCommon;
import proto.nano.ChairMessages;

/**
 * The audience of the room as the player knows it: players by id, the real (not robot) players,
 * VIP levels and the head count.
 */
public class UserListInfo {
    /**
     * LinkedHashMap keeps players in the order they were first put; putting an existing uid again
     * replaces the value but keeps its place.
     */
    private final Map<Long, ChairMessages.PlayerInfo2> mPlayers = new LinkedHashMap<>();
    private final List<ChairMessages.PlayerInfo2> mRealPlayers = new ArrayList<>();
    private final List<com.garradex.miya.service.room.bean.PlayerBean> mSelectedPlayers = new ArrayList<>();
    private final Map<Long, ChairMessages.RoomVipInfo> mRoomVipMap = new LinkedHashMap<>();
    private final Map<Long, List<ProtoCommon.PlayerEffect>> mPlayerEffects = new LinkedHashMap<>();
    private int total_num;

    public synchronized void addInMap(ChairMessages.PlayerInfo2 player) {
        // Unlike onPlayerEnter, this never changes total_num, even for a new uid.
        mPlayers.put(player.uid, player);
    }

    public synchronized ChairMessages.PlayerInfo2 queryPlayerQuick(long uid) {
        return mPlayers.get(uid);
    }

    public Map<Long, ChairMessages.RoomVipInfo> getRoomVipMap() {
        // Returns the live map, not a copy, so reads through it happen outside the lock.
        return mRoomVipMap;
    }

    public int getTotal_num() {
        return total_num;
    }

    public synchronized void initPlayers(ChairMessages.GetBlackListRsp response) {
        mPlayers.clear();
        for (ChairMessages.PlayerInfo2 player : response.players) {
            mPlayers.put(player.uid, player);
        }
        total_num = mPlayers.size();
    }

    public synchronized void initRealPlayerList(ChairMessages.GetBlackListRsp response) {
        mRealPlayers.clear();
        for (ChairMessages.PlayerInfo2 player : response.players) {
            mRealPlayers.add(player);
        }
    }

    /** The real players in the room by uid. */
    public synchronized androidx.collection.LongSparseArray<ChairMessages.PlayerInfo2> getRealPlayerList() {
        // Built fresh on each call, so changing it leaves mRealPlayers untouched; if two players
        // share a uid, only the later one is kept.
        androidx.collection.LongSparseArray<ChairMessages.PlayerInfo2> players = new androidx.collection.LongSparseArray<>();
        for (ChairMessages.PlayerInfo2 player : mRealPlayers) {
            players.put(player.uid, player);
        }
        return players;
    }

    public synchronized void initRoomVipList(ChairMessages.RoomVipInfo[] vipList) {
        mRoomVipMap.clear();
        // A null list leaves the map empty.
        if (vipList == null) return;
        for (ChairMessages.RoomVipInfo vip : vipList) {
            mRoomVipMap.put(vip.uid, vip);
        }
    }

    public synchronized void onPlayerEnter(ChairMessages.PlayerInfo2 player) {
        // Example: with a count of 5, a new uid makes put return null and the count becomes 6; the
        // same uid entering again only replaces its entry, so the count stays 6.
        if (mPlayers.put(player.uid, player) == null) total_num++;
    }

    public synchronized void onPlayerLeave(long uid, boolean leaveFlag) {
        if (mPlayers.remove(uid) != null) total_num--;
        // The VIP entry is dropped even when the uid was not in mPlayers, while the count only
        // drops when it was.
        mRoomVipMap.remove(uid);
    }

    public synchronized void onPlayerChairChange(long uid, int chairId) {
        ChairMessages.PlayerInfo2 player = mPlayers.get(uid);
        if (player != null) player.chairId = chairId;
    }

    public synchronized void updateAdminInfo(long uid, int adminType) {
        ChairMessages.PlayerInfo2 player = mPlayers.get(uid);
        if (player != null) player.adminType = adminType;
    }

    public synchronized void updateCharmlevel(long uid, int level) {
        ChairMessages.PlayerInfo2 player = mPlayers.get(uid);
        if (player != null) player.charmLevel = level;
    }

    public synchronized void updateWealthlevel(long uid, int level) {
        ChairMessages.PlayerInfo2 player = mPlayers.get(uid);
        if (player != null) player.wealthLevel = level;
    }

    public synchronized void updatePresident(long uid, boolean isPresident) {
        ChairMessages.PlayerInfo2 player = mPlayers.get(uid);
        if (player != null) player.isPresident = isPresident;
    }

    public synchronized void updatePlayerEffect(long uid, List<ProtoCommon.PlayerEffect> effects) {
        // Replaces any earlier effects list for the uid with the list as passed.
        mPlayerEffects.put(uid, effects);
    }

    /** The players picked in the room to send a gift to (the gift panel picks them again on opening). */
    public List<com.garradex.miya.service.room.bean.PlayerBean> getSelectedPlayerList() {
        // The live list, not a copy, and not guarded by the lock.
        return mSelectedPlayers;
    }
}

package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.bean.ChairBean;

import java.util.ArrayList;
import java.util.List;

import proto.nano.ChairMessages;

/**
 * The mic seats of the room, in the server's order, and who sits on each.
 */
public class ChairsInfo {
    private final List<ChairBean> mChairBeans = new ArrayList<>();
    /** The players waiting for a seat, first in line first. */
    private final List<ChairMessages.PlayerInfo2> mRankList = new ArrayList<>();
    private ChairMessages.IntimateInfo[] mIntimates = new ChairMessages.IntimateInfo[0];
    private int mForbidRankChair;

    public synchronized List<ChairBean> getChairBeans() {
        return new ArrayList<>(mChairBeans);
    }

    public synchronized void setChairBeans(ChairMessages.ShareRoomZeroChair[] chairs, ChairMessages.ChairSetting[] settings) {
        mChairBeans.clear();
        for (ChairMessages.ShareRoomZeroChair chair : chairs) {
            mChairBeans.add(new ChairBean(chair));
        }
    }

    /** The player on a seat, or null when nobody with that id sits. */
    public synchronized ChairMessages.PlayerInfo2 findPlayerOnChairs(long uid) {
        ChairBean bean = find(uid);
        return bean == null ? null : bean.getChair().player;
    }

    /** The seat id of the player, or -1 when they sit on none. */
    public synchronized int findChairIdByPlayerId(long uid) {
        ChairBean bean = find(uid);
        return bean == null ? -1 : bean.getChair().id;
    }

    /** The own player's seat id, or -1. */
    public int findMyChairId() {
        return findChairIdByPlayerId(((com.garradex.miya.service.user.IUserService) com.dalvenix.core.service.ServiceCenter
                .get(com.garradex.miya.service.user.IUserService.class)).getUserSession().getMasterProfile().getId());
    }

    /** The first free seat's position other than the host's (0), or -1 when all are taken. */
    public synchronized int findEmptyChairPositionExceptHost() {
        for (ChairBean bean : mChairBeans) {
            ChairMessages.ShareRoomZeroChair chair = bean.getChair();
            if (chair.chairPosition > 0 && (chair.player == null || chair.player.uid == 0)) return chair.chairPosition;
        }
        return -1;
    }

    public synchronized ChairMessages.PlayerInfo2 findPlayerOnChairsByPosition(int position) {
        for (ChairBean bean : mChairBeans) {
            if (bean.getChair().chairPosition == position) return bean.getChair().player;
        }
        return null;
    }

    /** The position of the first free seat, or -1 when every seat is taken. */
    public synchronized int findEmptyChairPosition() {
        for (ChairBean bean : mChairBeans) {
            ChairMessages.ShareRoomZeroChair chair = bean.getChair();
            if (chair.player == null || chair.player.uid == 0) return chair.chairPosition;
        }
        return -1;
    }

    public synchronized boolean isPlayerOnChair(long uid) {
        return find(uid) != null;
    }

    public synchronized void setPlayerOnChairAdminType(long uid, int adminType) {
        ChairBean bean = find(uid);
        if (bean != null) bean.getChair().player.adminType = adminType;
    }

    public synchronized ChairBean getChairInfoByPlayerId(long uid) {
        return find(uid);
    }

    /** The player's place in the seat queue, or -1 when they wait for none. */
    public synchronized int findPlayerRankPosition(long uid) {
        for (int i = 0; i < mRankList.size(); i++) {
            if (mRankList.get(i).id == uid) return i;
        }
        return -1;
    }

    public synchronized List<ChairMessages.PlayerInfo2> getRankList() {
        return new ArrayList<>(mRankList);
    }

    public synchronized int getRankListSize() {
        return mRankList.size();
    }

    public synchronized void updateRankList(List<ChairMessages.PlayerInfo2> rankList) {
        mRankList.clear();
        mRankList.addAll(rankList);
    }

    public synchronized void clearRankChair() {
        mRankList.clear();
    }

    public synchronized void setForbidRankChair(int forbidRank) {
        mForbidRankChair = forbidRank;
    }

    public synchronized void updateIntimates(ChairMessages.IntimateInfo[] intimates) {
        mIntimates = intimates;
    }

    /** Sets the voice-back state of the seated player; the seat's id, or -1 when they sit on none. */
    public synchronized int updateChairPlayerVoiceBackState(long uid, int state) {
        ChairBean bean = find(uid);
        if (bean == null) return -1;
        bean.getChair().player.state = state;
        return bean.getChair().id;
    }

    private ChairBean find(long uid) {
        for (ChairBean bean : mChairBeans) {
            ChairMessages.ShareRoomZeroChair chair = bean.getChair();
            if (chair != null && chair.player != null && chair.player.uid == uid && uid != 0) return bean;
        }
        return null;
    }
}

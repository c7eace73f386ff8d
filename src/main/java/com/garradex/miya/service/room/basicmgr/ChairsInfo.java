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

    public synchronized ChairMessages.PlayerInfo2 findPlayerOnChairsByPosition(int position) {
        for (ChairBean bean : mChairBeans) {
            if (bean.getChair().chairPosition == position) return bean.getChair().player;
        }
        return null;
    }

    public synchronized boolean isPlayerOnChair(long uid) {
        return find(uid) != null;
    }

    public synchronized void setPlayerOnChairAdminType(long uid, int adminType) {
        ChairBean bean = find(uid);
        if (bean != null) bean.getChair().player.adminType = adminType;
    }

    private ChairBean find(long uid) {
        for (ChairBean bean : mChairBeans) {
            ChairMessages.ShareRoomZeroChair chair = bean.getChair();
            if (chair != null && chair.player != null && chair.player.uid == uid && uid != 0) return bean;
        }
        return null;
    }
}

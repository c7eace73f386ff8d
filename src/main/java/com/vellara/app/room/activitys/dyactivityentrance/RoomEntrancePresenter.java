/*
 * Answers the room's right tool column from live services, reading the player's role and
 * seat-queue place from the room session and the egg's state from the egg service on each call
 * without keeping copies. onCreate marks the presenter active, tells the view it is ready and asks
 * for the room's vote. Each room join asks for the vote again. Vote answers and queue changes
 * reach the view only while the presenter is active and a view is attached.
 */
package com.vellara.app.room.activitys.dyactivityentrance;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.vote.IVoteService;
import com.vellara.app.egg.serviceapi.IEggService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.nano.ChairMessages;

/**
 * The right tool column's presenter: the player's role and place in the room's seat queue, the
 * egg's state from the egg service, and the room's vote (asked when the column starts and when a
 * room is joined; the vote service posts the answer).
 */
public class RoomEntrancePresenter extends BasePresenter<RoomEntranceView> {
    /**
     * Gates the vote and queue handlers; it turns true in onCreate and stays so until a caller
     * passes false to setActive.
     */
    private boolean active;

    @Override
    public void onCreate() {
        super.onCreate();
        active = true;
        // The view hears it is ready before the vote is requested.
        if (mView != null) {
            mView.onPresenterReady();
        }
        refreshVote();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private IRoomSession session() {
        return ServiceCenter.get(IRoomService.class).getRoomSession();
    }

    private IEggService egg() {
        return (IEggService) ServiceCenter.get(IEggService.class);
    }

    public boolean isMeRoomOwner() {
        return session().getMasterInfo().isMeRoomOwner();
    }

    public boolean isSuperRoomAdmin() {
        return session().getMasterInfo().isSuperAdmin();
    }

    public int getRankingSize() {
        return session().getChairsInfo().getRankListSize();
    }

    /** The player's place in the seat queue (0 first), or -1 when they wait for none. */
    public int getMyQueueIndex() {
        return session().getChairsInfo().findPlayerRankPosition(session().getMasterInfo().getMyId());
    }

    public boolean isInQueue() {
        return getMyQueueIndex() >= 0;
    }

    /**
     * Returns the same value as getRankingSize, since the queue length is the rank list's size.
     */
    public int getQueueCount() {
        return getRankingSize();
    }

    public int getEggStatus() {
        return egg().getEggStatus();
    }

    public boolean isAutoHitting() {
        return egg().isAutoHitting();
    }

    public boolean isEggVisible() {
        return egg().isEggVisible();
    }

    public boolean isEggAnimHidden() {
        return egg().isEggAnimHidden();
    }

    private void refreshVote() {
        // Outside a room no vote request is sent, so a column created before joining relies on
        // onRoomJoinSuccess to ask.
        if (session().isEnterRoom()) {
            ((IVoteService) ServiceCenter.get(IVoteService.class)).getVoteInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        refreshVote();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteInfo(ChairMessages.VoteInfo voteInfo) {
        // An inactive column drops the vote answer, and nothing in this class replays it when
        // setActive(true) is called later.
        if (active && mView != null) {
            mView.updateVoteEntrance(voteInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueStatus(RoomEvent.RankChairQueueStatusUpdate event) {
        if (active && mView != null) {
            mView.onQueueChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomLeave(RoomEvent.RoomLeaveSuccess event) {
        // Unlike the vote and queue handlers, this one ignores active, so even an inactive column
        // hears the leave.
        if (mView != null) {
            mView.onRoomLeave();
        }
    }
}

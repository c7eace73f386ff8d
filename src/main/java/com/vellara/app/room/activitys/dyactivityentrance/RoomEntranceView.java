package com.vellara.app.room.activitys.dyactivityentrance;

import com.vellara.app.egg.serviceapi.bean.EggBean;

import proto.nano.ChairMessages;

/**
 * The room's right tool column as its presenter drives it: the vote, egg and dating queue
 * entrances and the flower countdown. A room kind's column may show its own entrance (mate: the
 * mic queue) and tell when it is shown or detached.
 */
public interface RoomEntranceView {
    boolean isEntranceEnabled();

    void showDatingGuide(boolean status);

    void onQueueChanged();

    void openRankMic(int sex);

    void setEntranceVisible(boolean visible);

    void setEggVisibility(boolean visible);

    void openWeekRank();

    void updateEggEntrance(EggBean eggBean);

    void refreshEggStatus();

    void stopEggAuto();

    void updateVoteEntrance(ChairMessages.VoteInfo voteInfo);

    void startFlowerTimer(int second);

    void cancelFlowerTimer();

    void setClearPlayersVisibility(boolean visible);

    void setDispatchViewVisibility(boolean visible);

    void onMicCountChanged(int count);

    void onRefreshRanking();

    void updateDatingCount(int count, int rankSize);

    void onPresenterReady();

    void onStartGame();

    void onStopGame();

    void onFleetChanged(ChairMessages.FleetInfo data);

    void onRoomLeave();

    default void showEntrance(boolean isOpen) {
    }

    default void updateRank(int num) {
    }

    default void onVisibilityChanged(boolean isVisible) {
    }

    default void onViewDetached() {
    }
}

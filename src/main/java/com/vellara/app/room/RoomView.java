package com.vellara.app.room;

import com.garradex.miya.service.intimate.IntimateEvent;
import com.garradex.miya.service.user.IUserBean;

import proto.model.ProtoGame;
import proto.nano.ChairMessages;

/**
 * The room screen as its presenter and panels drive it: entry and exit, the pager, the gift and
 * cake boards, the tool bar and panel, game rooms and the tips RoomActivity shows.
 */
public interface RoomView {
    void onEnterRoomResult(int code, String msg);

    void onExitRoom();

    void exitEntireRoom();

    void finishRoom();

    void onRoomError();

    void onPrevPage();

    void onNextPage();

    void setCurrentPage(int pageIndex);

    void showGiftView(int amount);

    void hideGiftView();

    void showCakeView();

    void hideCakeView();

    void showGiftToChairPlayer(ChairMessages.PlayerInfo2 player, int amount);

    void showGiftToUser(IUserBean bean, int amount);

    void onGameDownloaded(ProtoGame.GameInfo gameInfo);

    void onCreateGameRoomResult(ProtoGame.GameInfo gameInfo, boolean result, String msg);

    void showCollectionTip();

    void showInviteDialog();

    void showToolBar();

    void showToolPanel();

    void setForegroundSelected(boolean selected);

    void saveRankMicTag(String rankMic);

    void onRoomViewReady();

    void onRoomViewReset();

    void onIntimateUpLevel(IntimateEvent.IntimateUpLevelEvent event);
}

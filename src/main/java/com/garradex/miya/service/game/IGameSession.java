/*
 * Declares the state of one game session and the queries made against it. The state covers game
 * info, room and open ids, URL, the hosting IGameContainerView, life status, player counts, match
 * start time, and pk match data. Beyond that state, it answers questions about the local player:
 * on a chair, ready, playing, owner, or allowed to talk. Most stored values come as getter and
 * setter pairs, so the session is a mutable holder that other code fills in and reads back.
 */
package com.garradex.miya.service.game;

import proto.model.ProtoGame;

public interface IGameSession {

    boolean getAutoJoinGame();

    /**
     * App id, player count, players needed to start, seat count and the min/max counts have no
     * setters here, so they are read-only through this interface.
     */
    long getAppId();

    int getPlayerNum();

    ProtoGame.GameInfo getGameInfo();

    long getOpenId();

    long getRoomId();

    GameLifeStatus getGameStatus();

    String getGameUrl();

    /**
     * Returns the container view last passed to setGameWebView, the same type that handles the
     * game page's lifecycle and back navigation.
     */
    IGameContainerView getGameWebView();

    int getPlayerNumToStart();

    int getSeatCount();

    long getMatchSuccessStartTime();

    int getMinPlayerCount();

    int getMaxPlayerCount();

    ProtoGame.PkMatchPlayerAction getPkMatchPlayerAction();

    ProtoGame.PkPush getPkPush();

    void toOpenMic(boolean open);

    void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr);

    boolean ifShouldHideTalkViewWhenGaming();

    ProtoGame.GameRoomInfo getCurrentGameRoomInfo();

    boolean isCanTalk();

    boolean isGameOwner();

    boolean isGameOwner(long playerId);

    boolean isGameResourceReady();

    boolean isMeOnGameChair();

    boolean isMePlayingGame();

    boolean isMeReady();

    boolean isMicControlByGame();

    boolean isPkMatching();

    boolean isUserOnGameChair(long playerId);

    boolean isZhuoQiu2v2PK();

    boolean needPrepareView();

    void setAutoJoinGame(boolean autoJoin);

    void setCanTalk(boolean canTalk);

    void setCurrentGameRoomInfo(ProtoGame.GameRoomInfo gameRoomInfo);

    void setGameInfo(ProtoGame.GameInfo gameInfo);

    void setGameResourceReady(boolean ready);

    void setGameStatus(GameLifeStatus status);

    void setGameUrl(String url);

    void setGameWebView(IGameContainerView webView);

    void setMatchSuccessStartTime(long matchSuccessStartTime);

    void setOpenId(long openId);

    void setPkMatchPlayerAction(ProtoGame.PkMatchPlayerAction action);

    void setPkMatching(boolean matching);

    void setPkPush(ProtoGame.PkPush pkPush);

    void setRoomId(long roomId);
}

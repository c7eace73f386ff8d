/*
 * Holds one in-room game's state for the game service: plain fields set from outside, plus queries
 * worked out from the last game room info and the picked game's info. Seat questions (who is
 * seated, ready, owner or playing) all scan currentGameRoomInfo's chair list by player id, and
 * most answer false or 0 while that info is null. The user and room ids fall back to the user and
 * room services whenever no nonzero id was set.
 */
package com.talrelin.miya.game.service;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.game.GameEvent;
import com.garradex.miya.service.game.GameLifeStatus;
import com.garradex.miya.service.game.IGameContainerView;
import com.garradex.miya.service.game.IGameSession;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;

import proto.model.ProtoGame;

/**
 * The in-room game of the room the user is in: the game picked, its game room (seats and state)
 * as the server last told it, and this device's part in it. A new one is made for each game.
 */
public class GameSessionImpl implements IGameSession {
    /** The game room's state while its game runs. */
    private static final int STATUS_PLAYING = 2;

    private boolean autoJoinGame;
    private long appId;
    private ProtoGame.GameInfo gameInfo;
    private long openId;
    private long roomId;
    /**
     * A new session starts in the loading state.
     */
    private GameLifeStatus gameStatus = GameLifeStatus.GAME_LOADING;
    private String gameUrl;
    private IGameContainerView gameWebView;
    private long matchSuccessStartTime;
    private ProtoGame.PkMatchPlayerAction pkMatchPlayerAction;
    private ProtoGame.PkPush pkPush;
    private ProtoGame.GameRoomInfo currentGameRoomInfo;
    /**
     * Talking is allowed until toOpenMic or setCanTalk turns it off.
     */
    private boolean canTalk = true;
    private boolean gameResourceReady;
    private boolean pkMatching;

    @Override public boolean getAutoJoinGame() { return autoJoinGame; }
    @Override public void setAutoJoinGame(boolean autoJoin) { autoJoinGame = autoJoin; }
    @Override public long getAppId() { return appId; }
    @Override public ProtoGame.GameInfo getGameInfo() { return gameInfo; }
    @Override public void setGameInfo(ProtoGame.GameInfo gameInfo) { this.gameInfo = gameInfo; }

    /** The user's id in the game: the one set, else the logged-in user's. */
    @Override
    public long getOpenId() {
        // Zero counts as unset, so each call then asks the user service again for the logged-in
        // profile.
        return openId != 0 ? openId : ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
    }

    @Override public void setOpenId(long openId) { this.openId = openId; }

    /** The room the game is played in: the one set, else the room the user is in. */
    @Override
    public long getRoomId() {
        // Same rule for the room: zero means the room service is asked on every call.
        return roomId != 0 ? roomId : ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getRoomId();
    }

    @Override public void setRoomId(long roomId) { this.roomId = roomId; }
    @Override public GameLifeStatus getGameStatus() { return gameStatus; }
    @Override public void setGameStatus(GameLifeStatus status) { gameStatus = status; }
    @Override public String getGameUrl() { return gameUrl; }
    @Override public void setGameUrl(String url) { gameUrl = url; }
    @Override public IGameContainerView getGameWebView() { return gameWebView; }
    @Override public void setGameWebView(IGameContainerView webView) { gameWebView = webView; }
    @Override public long getMatchSuccessStartTime() { return matchSuccessStartTime; }
    @Override public void setMatchSuccessStartTime(long time) { matchSuccessStartTime = time; }
    @Override public ProtoGame.PkMatchPlayerAction getPkMatchPlayerAction() { return pkMatchPlayerAction; }
    @Override public void setPkMatchPlayerAction(ProtoGame.PkMatchPlayerAction action) { pkMatchPlayerAction = action; }
    @Override public ProtoGame.PkPush getPkPush() { return pkPush; }
    @Override public void setPkPush(ProtoGame.PkPush pkPush) { this.pkPush = pkPush; }
    @Override public boolean isPkMatching() { return pkMatching; }
    @Override public void setPkMatching(boolean matching) { pkMatching = matching; }
    @Override public ProtoGame.GameRoomInfo getCurrentGameRoomInfo() { return currentGameRoomInfo; }
    @Override public void setCurrentGameRoomInfo(ProtoGame.GameRoomInfo info) { currentGameRoomInfo = info; }
    @Override public boolean isCanTalk() { return canTalk; }
    @Override public void setCanTalk(boolean canTalk) { this.canTalk = canTalk; }
    @Override public boolean isGameResourceReady() { return gameResourceReady; }
    @Override public void setGameResourceReady(boolean ready) { gameResourceReady = ready; }

    @Override
    public int getPlayerNum() {
        // Counts the entries in the chair list, each one a seated player; 0 before any room info
        // arrives.
        return currentGameRoomInfo == null ? 0 : currentGameRoomInfo.gameChairList.length;
    }

    @Override
    public int getPlayerNumToStart() {
        return currentGameRoomInfo == null ? 0 : currentGameRoomInfo.needPlayerNum;
    }

    @Override
    public int getSeatCount() {
        return currentGameRoomInfo == null ? 0 : currentGameRoomInfo.gameNum;
    }

    @Override
    public int getMinPlayerCount() {
        int[] nums = gameInfo == null ? new int[0] : gameInfo.gameNumList;
        // With no game info or an empty count list, the seat count is the answer; for gameNumList
        // {4, 2, 6} the loop gives 2.
        int min = nums.length == 0 ? getSeatCount() : Integer.MAX_VALUE;
        for (int n : nums) min = Math.min(min, n);
        return min;
    }

    @Override
    public int getMaxPlayerCount() {
        int[] nums = gameInfo == null ? new int[0] : gameInfo.gameNumList;
        // Mirror of the minimum: {4, 2, 6} gives 6, and with an empty list the seat count is used
        // again.
        int max = nums.length == 0 ? getSeatCount() : 0;
        for (int n : nums) max = Math.max(max, n);
        return max;
    }

    /** Opens or closes the user's talking while the game decides it. */
    @Override
    public void toOpenMic(boolean open) {
        canTalk = open;
        // The event is posted on every call, even when the value is unchanged.
        EventBus.post(new GameEvent.OnCalTalkChanged(open));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Without a container set, permission results are dropped.
        if (gameWebView != null) gameWebView.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    public boolean ifShouldHideTalkViewWhenGaming() {
        // True only while the user is seated and the room is playing, and only for games on the
        // service's list.
        return isMePlayingGame() && contains(GameService.Companion.getHideRoomTalkViewWhenGamingIds());
    }

    @Override
    public boolean isGameOwner() {
        return isGameOwner(getOpenId());
    }

    /** The first player on the game's seats owns the game. */
    @Override
    public boolean isGameOwner(long playerId) {
        // Chair 0 holds the owner; an empty list or no room info gives false for any id.
        return currentGameRoomInfo != null && currentGameRoomInfo.gameChairList.length > 0
                && currentGameRoomInfo.gameChairList[0].playerId == playerId;
    }

    @Override
    public boolean isMeOnGameChair() {
        return isUserOnGameChair(getOpenId());
    }

    @Override
    public boolean isMePlayingGame() {
        // isMeOnGameChair is true only when room info exists, so the status read after it never
        // meets a null room info.
        return isMeOnGameChair() && currentGameRoomInfo.status == STATUS_PLAYING;
    }

    @Override
    public boolean isMeReady() {
        ProtoGame.GameChairInfo chair = chairOf(getOpenId());
        // Ready status 1 counts as ready, the same value the seat list marks as selected.
        return chair != null && chair.gameReadyStatus == 1;
    }

    /** The games that take the microphone over while the user plays them. */
    @Override
    public boolean isMicControlByGame() {
        return isMePlayingGame() && contains(GameService.Companion.getControlMicGameIds());
    }

    @Override
    public boolean isUserOnGameChair(long playerId) {
        return chairOf(playerId) != null;
    }

    @Override
    public boolean isZhuoQiu2v2PK() {
        // Needs both the picked game to match the service's id and a PK push to be held.
        return gameInfo != null && gameInfo.gameid == GameService.ZHUOQIU_GAME_ID && pkPush != null;
    }

    @Override
    public boolean needPrepareView() {
        // True as soon as a game is picked, even before any room info, and false only while the
        // user plays.
        return gameInfo != null && !isMePlayingGame();
    }

    private ProtoGame.GameChairInfo chairOf(long playerId) {
        if (currentGameRoomInfo == null) return null;
        // The first chair with a matching player id wins.
        for (ProtoGame.GameChairInfo chair : currentGameRoomInfo.gameChairList) {
            if (chair.playerId == playerId) return chair;
        }
        return null;
    }

    private boolean contains(long[] gameIds) {
        // With no picked game, no id list matches.
        if (gameInfo == null) return false;
        for (long id : gameIds) {
            if (id == gameInfo.gameid) return true;
        }
        return false;
    }
}

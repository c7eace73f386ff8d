/*
 * Holds the options for showing one visiting card: whose card it is, where it was opened from, and
 * flags for follow-up work when it closes. VisitingCard.show reads these fields to pick the card
 * view, feed it and build the dialog.
 */
package com.vellara.app.user.ui.visitingcard;

import com.dalvenix.core.util.DontProguardClass;

/**
 * 此类包含的信息：是否在房间，是否禁言，玩家id，是否在聊天界面<br>
 */
@DontProguardClass
public class VisitBean {
    /**
     * Stays 0 when never set, and the fleet team view treats a player id of 0 as no player.
     */
    private long playerId;
    private boolean isInRoom;
    private boolean isBanSpeak;
    private boolean isInChat;
    /**
     * When true, VisitingDialog posts a GiftReceiverEvent each time it is dismissed.
     */
    private boolean isFromGift;
    /**
     * When true, closing the card can open Flutter dialog 18; VisitingDialog decides this on back
     * and on dismiss.
     */
    private boolean broadcastFlutter;
    /**
     * Passed straight to the card view by VisitingCard.show.
     */
    private int chairId;


    public boolean isBroadcastFlutter() {
        return broadcastFlutter;
    }

    public void setBroadcastFlutter(boolean broadcastFlutter) {
        this.broadcastFlutter = broadcastFlutter;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public void setBanSpeak(boolean banSpeak) {
        isBanSpeak = banSpeak;
    }

    public long getPlayerId() {
        return playerId;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public boolean isBanSpeak() {
        return isBanSpeak;
    }

    public boolean isInChat() {
        return isInChat;
    }

    public void setInChat(boolean inChat) {
        isInChat = inChat;
    }

    public boolean isFromGift() {
        return isFromGift;
    }

    public void setFromGift(boolean fromGift) {
        isFromGift = fromGift;
    }

    public int getChairId() {
        return chairId;
    }

    public void setChairId(int chairId) {
        this.chairId = chairId;
    }
}

package com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern;

/**
 * What the seat pattern tells the room's audio about the seats: who sits, leaves or moves, and
 * whose microphone is on or muted.
 */
public interface IChairObserver {
    void onSitChair(long uid, int chairId, String zegoId);

    void onLeaveChair(long uid, int chairId, String zegoId);

    void onMoveChair(int fromId, int toChairId);

    void onSpeakOnOff(boolean status);

    void onChairMute(boolean mute, String zegoId, long uuid);

    void onChairOpened(int chairId, boolean open);

    void onChairPlayerChange(boolean targetPlayUpdate);
}

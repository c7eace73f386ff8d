package com.garradex.miya.service.room.basicmgr;

/**
 * The mic seats: sitting down, leaving and the player's own microphone; the owner's and admins'
 * seat locks, mic bans and held players; the seat queue.
 */
public interface IChairCtrl {
    void sitChair(long uid, int chairId);

    void leaveChair(long uid, int chairId);

    void setChairSpeakOnOff(boolean on);

    void setChairStatus(int chairId, int status);

    void setAllChairStatus(int status);

    void setChairMic(int chairId, boolean disable);

    void optChair(long uid, int chairId);

    void applyMicQueue(boolean apply, long uid);
}

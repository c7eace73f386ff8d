package com.garradex.miya.service.room.basicmgr;

/**
 * The mic seats: sitting down, leaving and the player's own microphone.
 */
public interface IChairCtrl {
    void sitChair(long uid, int chairId);

    void leaveChair(long uid, int chairId);

    void setChairSpeakOnOff(boolean on);
}

package com.garradex.miya.service.room.basicmgr;

/**
 * Passwords of the rooms the player has entered.
 */
public interface IPasswordCtrl {
    String getRoomPassword(long roomId);

    /** The password to enter roomId with (typed by the player). */
    void setRoomPassword(long roomId, String password);
}

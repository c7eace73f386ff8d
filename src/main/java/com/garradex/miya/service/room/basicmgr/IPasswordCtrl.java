package com.garradex.miya.service.room.basicmgr;

/**
 * Passwords of the rooms the player has entered.
 */
public interface IPasswordCtrl {
    String getRoomPassword(long roomId);
}

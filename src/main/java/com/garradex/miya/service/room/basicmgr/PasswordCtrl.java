/*
 * Stores room passwords in memory by room id, filled on each room entry and by setRoomPassword.
 */
package com.garradex.miya.service.room.basicmgr;

import java.util.HashMap;
import java.util.Map;

import proto.nano.ChairMessages;

/**
 * Remembers the password each room was entered with, so entering it again needs no asking.
 */
public class PasswordCtrl extends BaseCtrl implements IPasswordCtrl {
    private final Map<Long, String> mPasswords = new HashMap<>();

    @Override
    public void onEnterRoom(ChairMessages.EnterRoomRsp response) {
        // Reads the session's ticket, so setRoomSession must have run before this.
        String password = mRoomSession.getRoomTicket().getPassword();
        // Empty passwords are not stored, which keeps rooms without a password out of the map.
        if (!password.isEmpty()) {
            mPasswords.put(response.roomId, password);
        }
    }

    @Override
    public String getRoomPassword(long roomId) {
        String password = mPasswords.get(roomId);
        // A room never stored gives an empty string, not null.
        return password == null ? "" : password;
    }

    @Override
    public void setRoomPassword(long roomId, String password) {
        mPasswords.put(roomId, password);
    }
}

/*
 * Declares what callers of the gang-up service can ask for: the room's gang-up info and group
 * info, switching gang-up on or off for a room, its settings dialog, and the current bounty.
 */
package com.garradex.miya.service.gangup;

import proto.nano.ChairMessages;
import proto.nano.GangUpProto;

/**
 * The quick gang-up (team up) service: the room's gang-up state.
 */
public interface IGangUpService {
    ChairMessages.GetGangUpRoomInfoRsp getGangUpRoomInfo();

    void showGanUpSettingDialog(boolean backBtnShow);

    void updateGangUpInfo();

    void setGangUpOnOffWithBounty1(long roomId);

    void setGangUpOnOffWithBounty2(long roomId);

    boolean getGangUpOnOff();

    void requestCurRoomGroupInfo();

    GangUpProto.RoomGroupInfo getRoomGroupInfo();

    long getCurBountyId();

    int getCurBountyGameType();
}

package com.garradex.miya.service.gangup;

import proto.nano.ChairMessages;

/**
 * The quick gang-up (team up) service: the room's gang-up state.
 */
public interface IGangUpService {
    ChairMessages.GetGangUpRoomInfoRsp getGangUpRoomInfo();
}

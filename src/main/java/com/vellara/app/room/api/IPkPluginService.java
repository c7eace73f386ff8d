package com.vellara.app.room.api;

import proto.nano.ChairMessages;

/**
 * The PK plug-in of the room.
 */
public interface IPkPluginService {
    void setShareRoomData(int shareRoomData);

    void sendRequest(ChairMessages.PkRequestMessage request);
}

package com.vellara.app.room.api;

import com.vellara.app.room.home.pk.RoomGamePKViewContract;

import proto.nano.ChairMessages;

/**
 * The PK plug-in of the room.
 */
public interface IPkPluginService {
    void setShareRoomData(int shareRoomData);

    void sendRequest(ChairMessages.PkRequestMessage request);

    /** The room screen's PK panel, or null when it closes. */
    void setPkPanel(RoomGamePKViewContract panel);

    /** The PK under way that this room shares (its first seat is the other room's), or null. */
    ChairMessages.ShareRoomInfo currentPkInfo();

    /** This room's own side of the PK under way, or null. */
    ChairMessages.ShareRoomInfo mainPkInfo();
}

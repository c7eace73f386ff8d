package com.vellara.app.room.plugin.pk;

import com.vellara.app.room.api.IPkPluginService;

import proto.nano.ChairMessages;

/**
 * The room's PK plug-in: keeps the share-room data that the room's entry answer carries and the
 * PK request made when the room's pattern changed, for the room's PK panel.
 */
public class PkPluginService implements IPkPluginService {
    private int shareRoomData;
    private ChairMessages.PkRequestMessage request;

    @Override
    public void setShareRoomData(int shareRoomData) {
        this.shareRoomData = shareRoomData;
    }

    @Override
    public void sendRequest(ChairMessages.PkRequestMessage request) {
        this.request = request;
    }
}

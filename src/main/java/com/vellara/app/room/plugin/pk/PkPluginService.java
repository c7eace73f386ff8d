package com.vellara.app.room.plugin.pk;

import com.dalvenix.core.EventBus;
import com.vellara.app.room.api.IPkPluginService;

import proto.nano.ChairMessages;

/**
 * The room's PK plug-in: keeps the share-room data that the room's entry answer carries, and
 * hands a PK request (the room's pattern changed) to the room's PK panel.
 */
public class PkPluginService implements IPkPluginService {
    private int shareRoomData;

    @Override
    public void setShareRoomData(int shareRoomData) {
        this.shareRoomData = shareRoomData;
    }

    @Override
    public void sendRequest(ChairMessages.PkRequestMessage request) {
        EventBus.post(request);
    }
}

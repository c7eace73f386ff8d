package com.vellara.app.room.plugin.pk;

import com.vellara.app.room.api.IPkPluginService;

/**
 * The room's PK plug-in: keeps the share-room data that the room's entry answer carries.
 */
public class PkPluginService implements IPkPluginService {
    private int shareRoomData;

    @Override
    public void setShareRoomData(int shareRoomData) {
        this.shareRoomData = shareRoomData;
    }
}

package com.vellara.app.room.plugin.pk;

import com.vellara.app.room.api.IPkPluginService;
import com.vellara.app.room.home.pk.RoomGamePKViewContract;

import proto.nano.ChairMessages;

/**
 * The room's PK plug-in: keeps the share-room data that the room's entry answer carries and the
 * PK request made when the room's pattern changed, and hands both to the room's PK panel: a PK
 * request, or share-room data that says the room is in a PK, has the panel fetch the room's PK.
 */
public class PkPluginService implements IPkPluginService {
    private int shareRoomData;
    private ChairMessages.PkRequestMessage request;
    private RoomGamePKViewContract panel;
    /** The two sides of the anchor PK under way (nothing in the tree sets them yet). */
    private ChairMessages.ShareRoomInfo currentPkInfo;
    private ChairMessages.ShareRoomInfo mainPkInfo;

    @Override
    public void setShareRoomData(int shareRoomData) {
        this.shareRoomData = shareRoomData;
        if (shareRoomData != 0 && panel != null) {
            panel.fetchPkConfig();
        }
    }

    @Override
    public void sendRequest(ChairMessages.PkRequestMessage request) {
        this.request = request;
        if (panel != null) {
            panel.fetchPkConfig();
        }
    }

    @Override
    public void setPkPanel(RoomGamePKViewContract panel) {
        this.panel = panel;
    }

    @Override
    public ChairMessages.ShareRoomInfo currentPkInfo() {
        return currentPkInfo;
    }

    @Override
    public ChairMessages.ShareRoomInfo mainPkInfo() {
        return mainPkInfo;
    }
}

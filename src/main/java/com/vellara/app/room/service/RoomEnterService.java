package com.vellara.app.room.service;

import com.vellara.app.room.api.IPkPluginService;

/**
 * Opens a room screen.
 */
public interface RoomEnterService {
    void enterRoom(long roomId, String password);

    void enterRoom(long roomId);

    void leaveRoom();

    IPkPluginService getPkPluginService();
}

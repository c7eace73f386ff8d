package com.vellara.app.room.service;

import com.vellara.app.room.api.IPkPluginService;
import com.vellara.app.room.api.bean.GreetMessage;

/**
 * Opens a room screen.
 */
public interface RoomEnterService {
    void enterRoom(long roomId, String password);

    void enterRoom(long roomId);

    /** Leaves the room the user is in, if any, and enters roomId. */
    void jumpRoom(long roomId, GreetMessage greetMsg);

    void leaveRoom();

    IPkPluginService getPkPluginService();
}

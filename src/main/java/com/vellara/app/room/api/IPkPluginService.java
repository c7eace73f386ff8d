package com.vellara.app.room.api;

/**
 * The PK plug-in of the room.
 */
public interface IPkPluginService {
    void setShareRoomData(int shareRoomData);
}

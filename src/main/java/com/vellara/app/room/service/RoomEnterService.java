package com.vellara.app.room.service;

/**
 * Opens a room screen.
 */
public interface RoomEnterService {
    void enterRoom(long roomId, String password);
}

package com.garradex.miya.service.gift;

/**
 * The fly-screen banner tracks of the room screen.
 */
public interface ITrackManager {
    void clearRoomTracks();
}

package com.garradex.miya.service.anchorroom;

/** The anchor room's service: its pushes (end of the live show, rank) and ending the show. */
public interface IAnchorRoomService {
    void endLive();
}

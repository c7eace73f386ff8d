package com.garradex.miya.service.music;

/**
 * The music player of the room.
 */
public interface IMusicService {
    IMusicContext getMusicContext();

    void pause();
}

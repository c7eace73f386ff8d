package com.garradex.miya.service.music;

/**
 * What the music player is doing.
 */
public interface IMusicContext {
    boolean isPlaying();

    void realseAll();
}

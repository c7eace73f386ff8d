package com.garradex.miya.service.music;

/**
 * What the music player is doing.
 */
public interface IMusicContext {
    boolean isPlaying();

    void realseAll();

    int getMode();

    void setPasueTracking(boolean pauseTracking);
}

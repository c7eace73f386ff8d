package com.garradex.miya.service.music;

/**
 * What the music player is doing.
 */
public interface IMusicContext {
    boolean isPlaying();

    void realseAll();

    int getMode();

    void setPasueTracking(boolean pauseTracking);

    /** Nothing is on: no song was started, or it was released. */
    boolean isIDLE();

    /** The song played or paused, or null. */
    Music getCurrentMusic();

    int getVolume();
}

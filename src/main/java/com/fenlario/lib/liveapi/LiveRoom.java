package com.fenlario.lib.liveapi;

/** The voice channel session an engine works on. */
public interface LiveRoom {
    long getRoomId();

    String getTitle();

    boolean isJoined();

    void reset();
}

package com.fenlario.lib.liveapi;

/**
 * The live audio service (voice engine of the rooms).
 */
public interface ILiveService {
    /**
     * Sets the engine up for the logged-in account.
     */
    void init(long uid, boolean relogin);

    /** Hands the engine the room's new permission key. */
    void renewToken(String token);

    /** Stops and starts the room's sound while the app is in the background. */
    void pause();

    void resume();
}

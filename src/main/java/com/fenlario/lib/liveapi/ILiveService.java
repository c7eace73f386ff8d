package com.fenlario.lib.liveapi;

/**
 * The live audio service (voice engine of the rooms).
 */
public interface ILiveService {
    /**
     * Sets the engine up for the logged-in account.
     */
    void init(long uid, boolean relogin);
}

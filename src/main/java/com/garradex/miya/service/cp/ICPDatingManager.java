package com.garradex.miya.service.cp;

/**
 * The CP dating shows of the room.
 */
public interface ICPDatingManager {
    /** Forgets what the room's dating showed. */
    void reset();

    /** Shows the next queued dating result's banner. */
    void showBlindDataBanner();
}

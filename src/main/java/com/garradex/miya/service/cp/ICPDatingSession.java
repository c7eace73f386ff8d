package com.garradex.miya.service.cp;

/**
 * The CP dating state of the room.
 */
public interface ICPDatingSession {
    /** Forgets the CP scene and its banners (the room screen is gone). */
    void clearCpSceneInfoAndBannerList();
}

package com.garradex.miya.service.cp;

import android.graphics.Point;

import java.util.List;

import pb.nano.BlinddateExt;

/**
 * The CP dating state of the room.
 */
public interface ICPDatingSession {
    /** Forgets the CP scene and its banners (the room screen is gone). */
    void clearCpSceneInfoAndBannerList();

    void addCpSceneInfoAndBannerToList(List<BlinddateExt.BlindDateRes> list);

    /** The next queued result with its scene, taken off the queue, or null. */
    BlinddateExt.BlindDateRes pollCpSceneInfoAndBanner();

    /** Where a seat shows on the screen (for the scenes). */
    void registerChairCoordinate(int chairId, Point coordinate);

    void clearChairCoordinate();

    void updateCpUserInfo(List<BlinddateExt.MatchList> list);

    void clearCpUserInfo();

    void setBlindDateInfo(BlinddateExt.BlindDateInfo info);

    BlinddateExt.BlindDateInfo getBlindDateInfo();
}

package com.vellara.app.gift.track;

import com.garradex.miya.service.gift.ITrackManager;

/**
 * The fly-screen banner tracks shown over the room screen; leaving the room clears them. The
 * track views (Track, BannerTrack, PkBannerTrack) are not in the build yet, so none is showing.
 */
public class GiftTrackManager implements ITrackManager {
    @Override
    public void clearRoomTracks() {
    }
}

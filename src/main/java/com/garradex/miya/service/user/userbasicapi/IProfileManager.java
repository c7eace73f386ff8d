package com.garradex.miya.service.user.userbasicapi;

/**
 * Loads users' profiles from the server.
 */
public interface IProfileManager {
    /**
     * Requests the profile of uid and posts EventProfile.GetProfileRsp tagged with queryFrom.
     */
    void asyncGetProfile(int queryFrom, long uid);

    /** The profile of a cached user's info. */
    com.garradex.miya.service.user.IUserBean convertUserInfo(proto.message.ProtoCommon.UserInfo info);

    /**
     * Puts a king-glory result picture into the storage (upload type) and reports its url for the
     * bounty through the king result service; a failed upload posts EventProfile.KingGloryResultRsp.
     */
    void uploadKingPicToOss(int type, String path, long bountyId, int bountyRank);
}

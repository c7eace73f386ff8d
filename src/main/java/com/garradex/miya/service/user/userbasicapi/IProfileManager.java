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
}

package com.garradex.miya.service.user.userbasicapi;

/**
 * Profile and log-upload managers of the user service.
 */
public interface IUserBasicMgr {
    IProfileManager getProfileManager();

    IFeedService getFeedService();

    /** Whether zones show their visitors. */
    boolean isOpenVisitor();
}

package com.garradex.miya.service.user;

import com.garradex.miya.service.user.basicmgr.FeedService;
import com.garradex.miya.service.user.basicmgr.ProfileManager;
import com.garradex.miya.service.user.session.UserSession;
import com.garradex.miya.service.user.userbasicapi.IFeedService;
import com.garradex.miya.service.user.userbasicapi.IProfileManager;
import com.garradex.miya.service.user.userbasicapi.IUserBasicMgr;

/**
 * Holds the profile and log-upload managers of the user service.
 */
public class UserBasicMgr implements IUserBasicMgr {
    private final UserSession mUserSession;
    private final ProfileManager mProfileManager;
    private final FeedService mFeedService = new FeedService();

    public UserBasicMgr(UserSession userSession) {
        mUserSession = userSession;
        mProfileManager = new ProfileManager(userSession);
    }

    @Override
    public IProfileManager getProfileManager() {
        return mProfileManager;
    }

    @Override
    public IFeedService getFeedService() {
        return mFeedService;
    }

    /** Zones count their visitors for every player; no switch in the app turns it off. */
    @Override
    public boolean isOpenVisitor() {
        return true;
    }

    public void onLogin() {
    }

    /**
     * Drops the profiles loaded for the last account.
     */
    public void onLoginOut() {
        mUserSession.getDataMap().clear();
    }
}

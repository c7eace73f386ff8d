package com.garradex.miya.community;

import com.garradex.miya.community.ctrl.IGroupCtrl;
import com.garradex.miya.community.service.CommunitySession;

/**
 * The community: its session and the group calls.
 */
public interface ICommunitySvr {
    CommunitySession getCommunitySession();

    IGroupCtrl getGroupCtrl();

    /** Whether the trend pages (a zone's trend tab) are open; they are not in this build. */
    default boolean isCommunityOpen() {
        return false;
    }
}

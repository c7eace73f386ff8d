package com.garradex.miya.community;

import com.garradex.miya.community.ctrl.IGroupCtrl;
import com.garradex.miya.community.service.CommunitySession;

/**
 * The community: its session and the group calls.
 */
public interface ICommunitySvr {
    CommunitySession getCommunitySession();

    IGroupCtrl getGroupCtrl();
}

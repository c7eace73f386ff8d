/*
 * Owns one session and one group controller, both created with the service, and connects them in
 * onStart.
 */
package com.garradex.miya.community.service;

import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.garradex.miya.community.ICommunitySvr;
import com.garradex.miya.community.ctrl.IGroupCtrl;

/**
 * The community service: one session, and the group calls working on it.
 */
public class CommunitySvr extends BaseService implements ICommunitySvr {
    private final CommunitySession session = new CommunitySession();
    private final GroupCtrl groupCtrl = new GroupCtrl();

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        // The controller receives the session only here, after the base start, so both getters
        // hand out the same session the controller works on.
        groupCtrl.setCommunitySession(session);
    }

    @Override
    public CommunitySession getCommunitySession() {
        return session;
    }

    @Override
    public IGroupCtrl getGroupCtrl() {
        return groupCtrl;
    }
}

/*
 * Module setup hook whose only work is in registerRouterAction, which maps the action name
 * "upload_bounty" to BountyUploadPage; the other lifecycle callbacks do nothing.
 */
package com.talrelin.miya.module.bounty;

import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.talrelin.miya.module.bounty.action.BountyUploadPage;

public final class BountyModuleInit implements ModuleInit {
    @Override
    public void delayInit() {

    }

    @Override
    public void init() {

    }

    @Override
    public void registerARouter() {

    }

    @Override
    public void registerServices() {

    }

    @Override
    public void registerRouterAction() {
        RouterActionRegistry.register("upload_bounty", BountyUploadPage.class);
    }
}

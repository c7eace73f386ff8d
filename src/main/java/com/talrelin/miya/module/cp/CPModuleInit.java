/*
 * Module setup for the CP feature. registerServices binds ICPService to its implementation by
 * class name, and delayInit preloads that service. init registers CpRouterAction and installs
 * CpTemplateAdapter as the room template adapter under key 100.
 */
package com.talrelin.miya.module.cp;

import com.garradex.miya.service.cp.ICPService;
import com.garradex.miya.service.room.IRoomService;
import com.router.RouterManager;
import com.talrelin.miya.module.cp.router.CpRouterAction;
import com.talrelin.miya.module.cp.template.CpTemplateAdapter;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;
import com.dalvenix.core.module.ModuleInit;

public final class CPModuleInit implements ModuleInit {
    @Override
    public void delayInit() {
        ServiceCenter.preload(ICPService.class);
    }

    @Override
    public void registerServices() {
        Log2.info("CPModuleInit", "CPService register");
        ServiceRegistry.getInstance().register(ICPService.class, "com.talrelin.miya.module.cp.service.CPService");

    }

    @Override
    public void registerRouterAction() {

    }

    @Override
    public void init() {
        RouterManager.getInstance().register(CpRouterAction.class);
        // init depends on IRoomService being obtainable from ServiceCenter at this point, since
        // the adapter is added to that service's room template.
        Object roomService = ServiceCenter.get(IRoomService.class);
        ((IRoomService) roomService).getRoomTemplate().registerTemplateAdapter(100, new CpTemplateAdapter());
    }

    @Override
    public void registerARouter() {

    }
}

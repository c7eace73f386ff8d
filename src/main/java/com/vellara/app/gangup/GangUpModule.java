/*
 * Module setup for gang-up rooms. registerServices binds IGangUpService to its implementation
 * class by name, init plugs a GangUpTemplateAdapter into the room service under template id 102,
 * and delayInit preloads the gang-up service.
 */
package com.vellara.app.gangup;

import com.garradex.miya.service.gangup.IGangUpService;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.app.gangup.template.GangUpTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class GangUpModule implements ModuleInit {
    public void registerServices() {
        ServiceRegistry.getInstance().register(IGangUpService.class, "com.vellara.app.gangup.service.GangUpService");
    }

    public void registerRouterAction() {
    }

    public void registerARouter() {
    }

    public void init() {
        // The room service is fetched and cast without a null check, so it must be obtainable when
        // init runs.
        Object object = ServiceCenter.get(IRoomService.class);
        ((IRoomService)object).getRoomTemplate().registerTemplateAdapter(102, new GangUpTemplateAdapter());
    }

    public void delayInit() {
        ServiceCenter.preload(IGangUpService.class);
    }
}

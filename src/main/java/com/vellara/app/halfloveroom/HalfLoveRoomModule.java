/*
 * Wires the half-love room feature into the module lifecycle. registerServices binds two service
 * interfaces to implementation class names, and registerRouterAction maps the "half_love" action
 * key to its handler. init plugs a template adapter into the room service, and delayInit preloads
 * both registered services. init needs an IRoomService to be obtainable from ServiceCenter when it
 * runs.
 */
package com.vellara.app.halfloveroom;

import com.garradex.miya.service.room.IRoomService;
import com.vellara.api.halflove.service.HalfLoveService;
import com.vellara.api.halflove.service.IHalfLoveRoomService;
import com.vellara.app.halfloveroom.router.HalfLoveRouterAction;
import com.vellara.app.halfloveroom.template.HalfLoveTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class HalfLoveRoomModule implements ModuleInit {
    @Override
    public void registerServices() {
        ServiceRegistry.getInstance().register(IHalfLoveRoomService.class, "com.vellara.app.halfloveroom.service.HalfLoveRoomService");
        ServiceRegistry.getInstance().register(HalfLoveService.class, "com.vellara.app.halfloveroom.service.HalfLoveService");
    }

    @Override
    public void registerRouterAction() {
        com.dalvenix.core.router.action.RouterActionRegistry.register("half_love", HalfLoveRouterAction.class);
    }

    @Override
    public void init() {
        // The result is cast to IRoomService without a check, so a different type here throws
        // ClassCastException.
        Object roomService = ServiceCenter.get(IRoomService.class);
        ((IRoomService) roomService).getRoomTemplate().registerTemplateAdapter(106, new HalfLoveTemplateAdapter());
    }

    @Override
    public void registerARouter() {

    }

    @Override
    public void delayInit() {
        // Preloads the same two interfaces that registerServices bound.
        ServiceCenter.preload(HalfLoveService.class);
        ServiceCenter.preload(IHalfLoveRoomService.class);

    }
}

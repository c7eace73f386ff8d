/*
 * Hooks the room module into the app through the ModuleInit callbacks. It registers two service
 * interfaces against implementation class names, three router action names, and a route path for
 * RoomActivity. init registers a room template adapter under key 1 with the room service.
 * delayInit preloads the two services that registerServices maps, so it depends on those
 * registrations already existing.
 */
package com.vellara.app.room;

import com.garradex.miya.service.room.IRoomService;
import com.vellara.app.room.api.FleetService2;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.router.PlayerCardRouteAction;
import com.vellara.app.room.router.RoomRouteAction;
import com.vellara.app.room.router.StarRouteAction;
import com.vellara.app.room.template.RoomTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.vellara.app.common.router.RouteRegistry;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

/**
 * 房间模块初始化.
 */
public class RoomInit implements ModuleInit {

    @Override public void init() {
        IRoomService activityService = (IRoomService) ServiceCenter.get(IRoomService.class);
        // The adapter is registered under template key 1 with the template registry obtained from
        // IRoomService.
        activityService.getRoomTemplate().registerTemplateAdapter(1, new RoomTemplateAdapter());
    }

    @Override public void delayInit() {
        ServiceCenter.preload(RoomEnterService.class);
        ServiceCenter.preload(FleetService2.class);
    }

    @Override public void registerServices() {
        // Implementations are named by class-name strings rather than class references, so
        // renaming RoomModuleService or FleetService must be mirrored here by hand.
        ServiceRegistry.getInstance().register(RoomEnterService.class, "com.vellara.app.room.service.RoomModuleService");
        ServiceRegistry.getInstance().register(FleetService2.class, "com.vellara.app.room.service.FleetService");
    }

    @Override public void registerRouterAction() {
        // These strings are the lookup keys for route actions; changing one changes which route
        // name reaches the action class.
        RouterActionRegistry.register("room", RoomRouteAction.class);
        RouterActionRegistry.register("star", StarRouteAction.class);
        RouterActionRegistry.register("playerCard", PlayerCardRouteAction.class);
    }

    @Override public void registerARouter() {
        RouteRegistry.register("/room/RoomView/RoomActivity", RoomActivity.class);

    }
}

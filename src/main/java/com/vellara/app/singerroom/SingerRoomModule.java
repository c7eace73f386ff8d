/*
 * Plugs the singer room into the module lifecycle: init registers a room template adapter with the
 * room service under key 105, registerServices binds the singer room service interface to its
 * implementation by class name, and delayInit preloads that service.
 */
package com.vellara.app.singerroom;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.api.room.singer.ISingerRoomService;
import com.vellara.app.singerroom.template.SingerRoomTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class SingerRoomModule implements ModuleInit {
    public void init() {
        Object roomService = ServiceCenter.get(IRoomService.class);
        ((IRoomService) roomService).getRoomTemplate().registerTemplateAdapter(105, (IRoomTemplateAdapter) (new SingerRoomTemplateAdapter()));
    }

    public void registerRouterAction() {
    }

    public void delayInit() {
        ServiceCenter.preload(ISingerRoomService.class);
    }

    public void registerServices() {
        // The chair view casts the service fetched for ISingerRoomService to SingerRoomService, so
        // this class name must keep naming that class.
        ServiceRegistry.getInstance().register(ISingerRoomService.class, "com.vellara.app.singerroom.service.SingerRoomService");
    }

    public void registerARouter() {
    }
}

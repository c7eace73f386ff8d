/*
 * Registers the fleet room's template adapter with the room service when the module initialises;
 * every other lifecycle hook of the module contract is left empty.
 */
package com.talrelin.miya.fleetroom;

import com.garradex.miya.service.room.IRoomService;
import com.talrelin.miya.fleetroom.template.FleetTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;

public final class FleetModule implements ModuleInit {
    public void delayInit() {
    }

    public void init() {
        // The cast assumes ServiceCenter returns an IRoomService here, and the adapter is
        // registered under key 107.
        Object service = ServiceCenter.get(IRoomService.class);
        IRoomService roomService = (IRoomService) service;
        roomService.getRoomTemplate().registerTemplateAdapter(107, new FleetTemplateAdapter());
    }

    public void registerARouter() {
    }

    public void registerRouterAction() {
    }

    public void registerServices() {
    }
}

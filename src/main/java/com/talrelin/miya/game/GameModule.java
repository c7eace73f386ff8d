/*
 * Wires the game feature into the app. On init it registers a room template adapter under key 81,
 * but only when the global game flag is on. It maps the route name common_game_page to GamePage
 * and registers the game service by class name.
 */
package com.talrelin.miya.game;

import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.room.IRoomService;
import com.talrelin.miya.game.page.GamePage;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class GameModule implements ModuleInit {
    public void delayInit() {
    }

    public void init() {
        Object service;
        // The game room template is only registered when the global flag is set
        if (AppContext.gameEnabled) {
            service = ServiceCenter.get(IRoomService.class);
            ((IRoomService) service).getRoomTemplate().registerTemplateAdapter(81, new GameTemplateAdapter());
        }
    }

    public void registerARouter() {
        RouterActionRegistry.register("common_game_page", GamePage.class);
    }

    public void registerRouterAction() {
    }

    public void registerServices() {
        // The implementation is given as a class name string rather than a class reference.
        ServiceRegistry.getInstance().register(IGameService.class, "com.talrelin.miya.game.service.GameService");
    }
}

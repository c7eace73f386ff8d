package com.dalvenix.core.module;

/**
 * A module's entry point. The app runs each phase for every module before the next phase starts:
 * registerServices, registerRouterAction, registerARouter, init, then delayInit (posted later).
 */
public interface ModuleInit {
    void registerServices();

    void registerRouterAction();

    void registerARouter();

    void init();

    void delayInit();
}

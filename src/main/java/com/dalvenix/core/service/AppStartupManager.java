package com.dalvenix.core.service;

/** Tells every started service that the hall's first data has loaded. */
public final class AppStartupManager {
    private static final AppStartupManager INSTANCE = new AppStartupManager();

    public static AppStartupManager getInstance() {
        return INSTANCE;
    }

    public void onHallLoaded() {
        for (BaseService service : ServiceCenter.getStartedServices()) {
            service.onHallModeDataLoadComplete();
        }
    }
}

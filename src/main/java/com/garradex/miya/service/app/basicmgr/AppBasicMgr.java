/*
 * Builds the device and init managers once, handing the given session to the init manager so that
 * it works on the caller's session.
 */
package com.garradex.miya.service.app.basicmgr;

import com.garradex.miya.service.app.AppSession;

/**
 * The app service's managers.
 */
public class AppBasicMgr {
    private final DeviceManager mDeviceManager = new DeviceManager();
    private final AppInit mAppInit;

    public AppBasicMgr(AppSession appSession) {
        mAppInit = new AppInit(appSession);
    }

    public AppInit getAppInit() {
        return mAppInit;
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}

package com.garradex.miya.service.app.basicmgr;

/**
 * The app service's managers.
 */
public class AppBasicMgr {
    private final DeviceManager mDeviceManager = new DeviceManager();

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}

package com.garradex.miya.service.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide state from the server: the feature switches (on/off by type; a switch the server never
 * sent is off, or the caller's default) and the system maintenance notice.
 */
public class AppSession {
    private final Map<Integer, Integer> onOffStatus = new ConcurrentHashMap<>();
    private final SystemMaintainInfo maintainInfo = new SystemMaintainInfo();

    public void setOnOffStatus(int type, int status) {
        onOffStatus.put(type, status);
    }

    public boolean getOnOffStatus(int type) {
        return getOnOffStatus(type, false);
    }

    public boolean getOnOffStatus(int type, boolean defaultValue) {
        Integer status = onOffStatus.get(type);
        return status == null ? defaultValue : status != 0;
    }

    public SystemMaintainInfo getMaintainInfo() {
        return maintainInfo;
    }
}

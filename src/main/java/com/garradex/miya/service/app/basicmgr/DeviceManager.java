/*
 * Provides one stable id per storage key, created on the first request.
 */
package com.garradex.miya.service.app.basicmgr;

import android.text.TextUtils;

import com.garradex.miya.service.user.UserConstant;
import com.kerry.data.SharedData;

import java.util.UUID;

/**
 * This install's device id, made once per server and kept.
 */
public class DeviceManager {
    /**
     * Synchronized so that two first calls cannot each create and store a different UUID. The key
     * is read from UserConstant on every call.
     */
    public synchronized String getDeviceId() {
        String id = SharedData.getInstance().getString(UserConstant.getDeviceId(), "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedData.getInstance().putString(UserConstant.getDeviceId(), id);
        }
        return id;
    }
}

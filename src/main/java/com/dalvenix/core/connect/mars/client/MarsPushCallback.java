package com.dalvenix.core.connect.mars.client;

/**
 * Gets every push the long link receives, still encoded.
 */
public interface MarsPushCallback {
    void onMessage(int cmdId, byte[] data);
}

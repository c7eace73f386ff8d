/*
 * Callback receiving a push's command ids, raw bytes and headers.
 */
package com.dalvenix.core.connect;

import java.util.Map;

public interface PushListener2 {
    void onPush(int link, byte[] data, int cmdId, byte[] content, Map<String, String> extras);
}

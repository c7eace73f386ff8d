package com.dalvenix.core.connect;

import com.google.protobuf.nano.MessageNano;

import java.util.Map;

/**
 * Gets each decoded push of the command ids it is registered for.
 */
public interface PushListener {
    void onPush(int cmdId, MessageNano message, Map<String, String> headers);
}

package com.dalvenix.core.connect;

import com.google.protobuf.nano.MessageNano;

import java.util.Map;

/**
 * Like PushListener, and also gets the class the push was decoded into.
 */
public interface ClassPushListener {
    void onPush(int cmdId, Class clazz, MessageNano message, Map<String, String> headers);
}

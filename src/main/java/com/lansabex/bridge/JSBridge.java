package com.lansabex.bridge;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The classes whose methods the app's web pages may call. */
public final class JSBridge {
    private static final Set<Class<?>> CLIENTS = new CopyOnWriteArraySet<>();

    private JSBridge() {
    }

    public static void registJSBridgeClient(Class<?> client) {
        CLIENTS.add(client);
    }
}

package com.dalvenix.core.router.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Route action names and the action class that answers each; the router looks them up here. */
public final class RouterActionRegistry {
    private static final Map<String, Class<?>> sActions = new ConcurrentHashMap<>();

    private RouterActionRegistry() {
    }

    public static void register(String name, Class<?> action) {
        sActions.put(name, action);
    }

    /** The action class registered for name, or null. */
    public static Class<?> get(String name) {
        return sActions.get(name);
    }
}

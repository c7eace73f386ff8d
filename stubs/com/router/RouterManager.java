// Stand-in for the vendor's internal com.router module (no artifact): keeps the router action classes registered with it.
package com.router;

import java.util.ArrayList;
import java.util.List;

public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();
    private final List<Class<?>> actions = new ArrayList<>();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
    }
}

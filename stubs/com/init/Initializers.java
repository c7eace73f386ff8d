// Stand-in for the vendor's internal com.init module (no artifact): keeps the initializer classes registered with it.
package com.init;

import java.util.ArrayList;
import java.util.List;

public final class Initializers {
    private static final Initializers INSTANCE = new Initializers();
    private final List<Class<?>> registered = new ArrayList<>();

    private Initializers() {
    }

    public static Initializers getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> initializer) {
        if (initializer != null && !registered.contains(initializer)) {
            registered.add(initializer);
        }
    }
}

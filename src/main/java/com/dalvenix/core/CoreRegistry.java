package com.dalvenix.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature implementations of the app (each registers itself when made); the feature api looks
 * them up by type.
 */
public final class CoreRegistry {
    private static final List<Object> sFeatures = new CopyOnWriteArrayList<>();

    private CoreRegistry() {
    }

    public static void register(Object feature) {
        sFeatures.add(feature);
    }

    /** The first registered feature of that type, or null. */
    public static <T> T get(Class<T> type) {
        for (Object feature : sFeatures) {
            if (type.isInstance(feature)) {
                return type.cast(feature);
            }
        }
        return null;
    }
}

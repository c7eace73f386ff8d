package com.dalvenix.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds a service interface to the class name of its implementation; ServiceCenter creates the
 * implementation on first use.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final Map<Class<?>, String> mImpls = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> service, String implClassName) {
        mImpls.put(service, implClassName);
    }

    String getImpl(Class<?> service) {
        return mImpls.get(service);
    }
}

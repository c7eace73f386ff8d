package com.dalvenix.core.service;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds services by interface. The first lookup creates the implementation registered in
 * {@link ServiceRegistry}, starts it with the services of its {@link ModuleDependency} and puts
 * its {@code @Subscribe} methods on the event bus.
 */
public final class ServiceCenter {
    private static final String TAG = "ServiceCenter";
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();
    private static final List<BaseService> sStarted = new ArrayList<>();

    private ServiceCenter() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> service) {
        Object impl = sServices.get(service);
        return (T) (impl != null ? impl : create(service));
    }

    /** Creates and starts the service now rather than at its first use. */
    public static void preload(Class<?> service) {
        get(service);
    }

    /** The started services, for lifecycle calls. */
    public static synchronized List<BaseService> getStartedServices() {
        return new ArrayList<>(sStarted);
    }

    private static synchronized Object create(Class<?> service) {
        Object impl = sServices.get(service);
        if (impl != null) {
            return impl;
        }
        String implName = ServiceRegistry.getInstance().getImpl(service);
        if (implName == null) {
            // A service may also be asked for by its own class: the started one of that class.
            for (Object started : sServices.values()) {
                if (service.isInstance(started)) {
                    return started;
                }
            }
            Log2.error(TAG, "no implementation registered for %s", service.getName());
            return null;
        }
        try {
            impl = Class.forName(implName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implName + " for " + service.getName(), e);
        }
        sServices.put(service, impl);
        if (impl instanceof BaseService) {
            ModuleDependency dependency = impl.getClass().getAnnotation(ModuleDependency.class);
            Class<?>[] needs = dependency == null ? new Class<?>[0] : dependency.value();
            ModuleArgs[] args = new ModuleArgs[needs.length];
            for (int i = 0; i < needs.length; i++) {
                args[i] = (ModuleArgs) get(needs[i]);
            }
            Log2.info(TAG, "start %s as %s", implName, service.getName());
            ((BaseService) impl).onStart(args);
            sStarted.add((BaseService) impl);
            EventBus.register(impl);
        }
        return impl;
    }
}

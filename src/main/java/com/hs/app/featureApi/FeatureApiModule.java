package com.hs.app.featureApi;

import com.dalvenix.core.module.ModuleLifecycle;
import com.dalvenix.core.service.ServiceLocator;
import com.dalvenix.core.service.ServiceRegistry;

public final class FeatureApiModule implements ModuleLifecycle {
    @Override
    public void registerServices() {
        // The implementation is named by a string, so the compiler does not check it; renaming or
        // moving that class must update this literal.
        ServiceRegistry.getInstance().registerService(FeatureApi.class, "com.hs.app.featureApi.FeatureApiService");
    }

    @Override
    public void registerRouterAction() {
        // Needs FeatureApi to be registered by registerServices before this runs.
        ServiceLocator.getService(FeatureApi.class).getFlutterApi().registerRouterAction();
    }

    @Override
    public void delayInit() {
    }

    @Override
    public void init() {
    }

    @Override
    public void registerARouter() {
    }

}

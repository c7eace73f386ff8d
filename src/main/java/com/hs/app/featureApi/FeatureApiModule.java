/*
 * Module startup hooks that map five service interfaces to one implementation class name and, at
 * router setup, hand route registration to the Flutter sub-API.
 */
package com.hs.app.featureApi;

import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class FeatureApiModule implements ModuleInit {
    @Override
    public void registerServices() {
        // All five registrations use the same class name string, so each interface is bound to
        // that one implementation.
        ServiceRegistry.getInstance().register(FeatureApi.class, "com.hs.app.featureApi.FeatureApiService");
        ServiceRegistry.getInstance().register(FeatureApi2.class, "com.hs.app.featureApi.FeatureApiService");
        ServiceRegistry.getInstance().register(FlutterFeatureApi.class, "com.hs.app.featureApi.FeatureApiService");
        ServiceRegistry.getInstance().register(FeatureApiService.class, "com.hs.app.featureApi.FeatureApiService");
        ServiceRegistry.getInstance().register(IFeatureApi.class, "com.hs.app.featureApi.FeatureApiService");
    }

    @Override
    public void registerRouterAction() {
        // Relies on the FeatureApi binding made in registerServices, so that hook has to run
        // first.
        ServiceCenter.get(FeatureApi.class).getFlutterApi().registerRouterAction();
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

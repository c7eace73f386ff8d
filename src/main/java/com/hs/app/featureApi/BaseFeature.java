package com.hs.app.featureApi;

import com.dalvenix.core.CoreRegistry;

/**
 * Subclasses implement the [FeatureInvoker] to provide the implementation detail of an api.
 */
public abstract class BaseFeature implements FeatureInvoker {
    /**
     * The subclass constructor body has not run yet when this registers it, so the registry sees
     * an instance whose subclass fields are still at their default values.
     */
    public BaseFeature() {
        CoreRegistry.register(this);
    }
}

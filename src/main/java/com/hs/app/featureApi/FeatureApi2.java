package com.hs.app.featureApi;

/**
 * The feature api as most screens look it up; the same service as FeatureApi.
 */
public interface FeatureApi2 extends FeatureApi {
}

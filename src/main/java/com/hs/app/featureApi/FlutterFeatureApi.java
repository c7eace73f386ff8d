package com.hs.app.featureApi;

/**
 * The feature api as the half-love hall cards look it up; the same service as FeatureApi.
 */
public interface FlutterFeatureApi extends FeatureApi {
}

package com.hs.app.featureApi;

/**
 * The feature api under the name the visiting card's and best-friend views look it up by; the same
 * service as FeatureApi.
 */
public interface IFeatureApi extends FeatureApi {
}

/*
 * Declares no fields or methods; it is an empty final class.
 */
package com.hs.app.featureApi;

public final class FeatureApiHolder {
}

/*
 * Single-method callback handed a non-null FeatureResponse carrying an RSP message.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;

import com.google.protobuf.nano.MessageNano;

public interface FeatureCallback<RSP extends MessageNano> {
    void onResult(@NonNull FeatureResponse<RSP> rsp);
}

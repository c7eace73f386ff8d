package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;

/**
 * this interface implement by [BaseFeature]
 */
public interface FeatureInvoker {
    /**
     * [REQ] : request type
     * [RSP] : response type
     */
     <REQ extends MessageNano, RSP extends MessageNano> void invoke(@NonNull Request<REQ> req, @Nullable FeatureCallback<RSP> callback);
}

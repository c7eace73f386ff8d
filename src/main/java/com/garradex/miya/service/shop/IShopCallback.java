/*
 * Receives either an intimate store response on success or an error code and message.
 */
package com.garradex.miya.service.shop;

import proto.nano.IntimateProto;

public interface IShopCallback {
    void onSuccess(IntimateProto.IntimateStoreRes intimateStoreRes);

    void onError( int errorCode, String errorMsg);
}

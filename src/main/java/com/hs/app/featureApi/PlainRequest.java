package com.hs.app.featureApi;

import com.google.protobuf.nano.MessageNano;

/**
 * A feature api call without a typed answer.
 */
public final class PlainRequest<REQ extends MessageNano> extends Request<REQ> {
}

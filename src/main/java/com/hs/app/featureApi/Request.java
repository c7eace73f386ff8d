package com.hs.app.featureApi;

import com.google.protobuf.nano.MessageNano;

/**
 * A call of a feature api with its request message.
 */
public abstract class Request<REQ extends MessageNano> {
}

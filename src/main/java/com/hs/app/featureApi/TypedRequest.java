/*
 * Request subclass with no members of its own; it selects the TypedRequest overloads in
 * FeatureApiKt.
 */
package com.hs.app.featureApi;

import com.google.protobuf.nano.MessageNano;

public final class TypedRequest<REQ extends MessageNano> extends Request<REQ> {
}

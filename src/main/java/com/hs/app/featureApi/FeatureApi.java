/*
 * Declares the entry point through which callers send a protobuf nano request and get back a
 * FeatureResponse, either through a FeatureCallback or through a Kotlin Continuation, and exposes
 * the Flutter and MiYa sub-APIs. The static helpers in FeatureApiKt only forward TypedRequest or
 * PlainRequest arguments to the matching invoke overload.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;

public interface FeatureApi {
    Companion companion = Companion.instance;

    IFeatureFlutter getFlutterApi();

    IFeatureMiYa getMiYaApi();

    /**
     * [REQ] : request type
     * [RSP] : response type
     */
    <REQ extends MessageNano, RSP extends MessageNano> void invoke(@NonNull Request<REQ> req, @Nullable FeatureCallback<RSP> callback);

    <REQ extends MessageNano, RSP extends MessageNano> Object invoke(@NonNull Request<REQ> req, Continuation<? super FeatureResponse<RSP>> callback);

    /**
     * Each helper forwards its arguments unchanged; the request's static type picks the helper,
     * but all four reach the Request-typed invoke methods.
     */
    final class FeatureApiKt {
        public static <REQ extends MessageNano, RSP extends MessageNano> void invokeCallback(final FeatureApi invoker, @NonNull TypedRequest<REQ> req, @Nullable FeatureCallback<RSP> callback) {
            invoker.invoke(req, callback);
        }

        public static <REQ extends MessageNano, RSP extends MessageNano> void invokeCallback(final FeatureApi invoker, @NonNull PlainRequest<REQ> req, @Nullable FeatureCallback<RSP> callback) {
            invoker.invoke(req, callback);
        }

        public static <REQ extends MessageNano, RSP extends MessageNano> Object invokeSuspend(final FeatureApi invoker, @NonNull TypedRequest<REQ> req, Continuation<? super FeatureResponse<RSP>> callback) {
            return invoker.invoke(req, callback);
        }

        public static <REQ extends MessageNano, RSP extends MessageNano> Object invokeSuspend(final FeatureApi invoker, @NonNull PlainRequest<REQ> req, Continuation<? super FeatureResponse<RSP>> callback) {
            return invoker.invoke(req, callback);
        }
    }


    /**
     * Holds no fields; instance, which companion refers to, is the one object this class creates.
     */
    final class Companion {
        private Companion() {
        }

        final static Companion instance = new Companion();
    }
}

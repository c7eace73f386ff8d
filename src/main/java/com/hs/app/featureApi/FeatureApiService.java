package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvenix.core.CoreRegistry;
import com.google.protobuf.nano.MessageNano;
import com.hs.flutter.FlutterApi;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The feature api registered by FeatureApiModule: hands out the Flutter and app features, one of
 * each for the whole app (kept in CoreRegistry, whichever key the service was looked up by).
 */
public final class FeatureApiService implements FeatureApi2, FlutterFeatureApi {
    @Override
    public synchronized IFeatureFlutter getFlutterApi() {
        IFeatureFlutter api = CoreRegistry.get(IFeatureFlutter.class);
        return api != null ? api : new FlutterApi();
    }

    @Override
    public synchronized IFeatureMiYa getMiYaApi() {
        IFeatureMiYa api = CoreRegistry.get(IFeatureMiYa.class);
        return api != null ? api : new MiYaFeature();
    }

    @Override
    public <REQ extends MessageNano, RSP extends MessageNano> void invoke(@NonNull Request<REQ> req, @Nullable FeatureCallback<RSP> callback) {
        getFlutterApi().invoke(req, callback);
    }

    @Override
    public <REQ extends MessageNano, RSP extends MessageNano> Object invoke(@NonNull Request<REQ> req, Continuation<? super FeatureResponse<RSP>> callback) {
        SafeContinuation result = new SafeContinuation(IntrinsicsKt.intercepted(callback));
        getFlutterApi().invoke(req, (FeatureCallback<RSP>) result::resumeWith);
        return result.getOrThrow();
    }
}

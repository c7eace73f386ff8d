/*
 * Flutter-side feature API for opening pages and dialogs by integer id with a parameter map, for
 * sending data to Flutter and for route registration, plus invoke inherited from FeatureInvoker.
 * Default methods and the static helpers in IFeatureFlutterKt fill in an empty parameter map when
 * the caller leaves it out.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface IFeatureFlutter extends FeatureInvoker {
    void openFlutterPage(int pageName, @NonNull HashMap<String, Object> params);

    void openFlutterDialog(int pageName, @NonNull HashMap<String, Object> params);

    /** Params left out: an empty map, as the forwarders below give. */
    default void openFlutterDialog(int pageName) {
        openFlutterDialog(pageName, new HashMap<>());
    }

    void showFlutterDialog(int pageName, @NonNull HashMap<String, Object> params);

    /**
     * Each call builds a new HashMap, so an implementation may change it without touching other
     * calls.
     */
    default void showFlutterDialog(int pageName) {
        showFlutterDialog(pageName, new HashMap<>());
    }

    void broadcastToFlutter(int action, @Nullable Object params);

    void pushToFlutter(int mid, @Nullable Object params);

    void registerRouterAction();


    /**
     * Each helper takes the target as invoker, a bit mask of left-out arguments and a handler that
     * must be null.
     */
    final class IFeatureFlutterKt {
        // bit 2 of the mask means params was left out, so an empty map is passed instead
        public static void openFlutterPage(final IFeatureFlutter invoker, int pageName, HashMap<String, Object> params, int mask, Object handler) {
            // A non-null handler always throws UnsupportedOperationException before anything is
            // forwarded.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openFlutterPage");
            }
            invoker.openFlutterPage(pageName, (mask & 2) != 0 ? new HashMap<>() : params);
        }

        public static void openFlutterDialog(final IFeatureFlutter invoker, int pageName, HashMap<String, Object> params, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openFlutterDialog");
            }
            // Mask 3 gives 3 & 2 = 2 and passes an empty map; mask 1 gives 0 and passes params as
            // given.
            invoker.openFlutterDialog(pageName, (mask & 2) != 0 ? new HashMap<>() : params);
        }

        public static void showFlutterDialog(final IFeatureFlutter invoker, int pageName, HashMap<String, Object> params, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showFlutterDialog");
            }
            invoker.showFlutterDialog(pageName, (mask & 2) != 0 ? new HashMap<>() : params);
        }
    }
}

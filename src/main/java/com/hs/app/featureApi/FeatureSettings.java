/*
 * Stores host, path and token in static fields, so every caller shares one copy through instance.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureSettings {
    private FeatureSettings() {
    }

    public static final FeatureSettings instance = new FeatureSettings();
    private static String host = "";
    private static String path = "";
    private static String token = "";

    /**
     * Intrinsics.checkParameterIsNotNull throws on null, so the stored values stay non-null; they
     * start as empty strings.
     */
    public final void setHost(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        host = s;
    }

    public final void setPath(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        path = s;
    }

    public final void setToken(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        token = s;
    }
}

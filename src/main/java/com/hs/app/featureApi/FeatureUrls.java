/*
 * Builds request URLs from a shared host, path and fallback host kept in static fields behind the
 * instance singleton.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureUrls {
    private FeatureUrls() {
    }

    public static final FeatureUrls instance = new FeatureUrls();
    @Nullable
    private static String host = "";
    private static String path = "";
    private static String fallbackHost = "";

    public final String getHost() {
        return host;
    }

    public final void setHost(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        host = s;
    }

    public final void setPath(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        path = s;
    }

    public final void setFallbackHost(@NonNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        fallbackHost = s;
    }

    /**
     * Joins the parts by plain concatenation with no separator: host "h/" and path "p" give "h/p",
     * so any slash must already be in one of the parts.
     */
    @NonNull
    public final String getFullPath() {
        return host + path;
    }

    /**
     * Shares path with getFullPath; only the host part differs.
     */
    @NonNull
    public final String getFallbackFullPath() {
        return fallbackHost + path;
    }
}

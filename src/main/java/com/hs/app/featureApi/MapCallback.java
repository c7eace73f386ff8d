/*
 * Receives one non-null map; its type parameter is named data.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;

import java.util.Map;

public interface MapCallback<data extends Map<String, ? extends Object>> {
    void onData(@NonNull data dict);
}

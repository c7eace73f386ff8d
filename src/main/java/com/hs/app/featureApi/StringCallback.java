/*
 * Single-method callback that is handed one non-null String result.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;

public interface StringCallback {
    void onResult(@NonNull String res);
}

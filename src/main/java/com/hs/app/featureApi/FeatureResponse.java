/*
 * Immutable value holding a request code, a result code, an optional message and an optional
 * protobuf payload, with value-based equality.
 */
package com.hs.app.featureApi;

import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureResponse<RSP extends MessageNano> {
    private final int requestCode;
    private final int resultCode;
    @Nullable
    private final String msg;
    @Nullable
    private final RSP data;

    /**
     * Only the payload has a getter; the two codes and msg are read only by equals, hashCode and
     * toString.
     */
    @Nullable
    public final RSP getData() {
        return this.data;
    }

    public FeatureResponse(int requestCode, int resultCode, @Nullable String msg, @Nullable RSP data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FeatureResponse) {
                FeatureResponse other = (FeatureResponse) o;
                // Intrinsics.areEqual treats two nulls as equal, so responses with no msg or no
                // data still compare equal.
                if (this.requestCode == other.requestCode && this.resultCode == other.resultCode && Intrinsics.areEqual(this.msg, other.msg) && Intrinsics.areEqual(this.data, other.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, and a null counts as 0: requestCode 1, resultCode
        // 2, no msg and no data gives ((1*31+2)*31)*31 = 31713.
        int result = this.requestCode * 31 + this.resultCode;
        String msgHash = this.msg;
        result = result * 31 + (msgHash != null ? msgHash.hashCode() : 0);
        MessageNano dataHash = this.data;
        result = result * 31 + (dataHash != null ? dataHash.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FeatureRsp(requestCode=" + this.requestCode + ", resultCode=" + this.resultCode + ", msg=" + this.msg + ", data=" + this.data + ")";
    }
}

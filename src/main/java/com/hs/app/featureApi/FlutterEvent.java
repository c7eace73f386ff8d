/*
 * Immutable value pairing an integer event id with optional untyped data, compared by both fields.
 */
package com.hs.app.featureApi;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FlutterEvent {
    private final int eventId;
    @Nullable
    private final Object data;

    /**
     * Only eventId has a getter; data is reached only through equals, hashCode and toString.
     */
    public final int getEventId() {
        return this.eventId;
    }

    public FlutterEvent(int eventId, @Nullable Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FlutterEvent) {
                FlutterEvent other = (FlutterEvent) o;
                // Null data on both sides counts as equal.
                if (this.eventId == other.eventId && Intrinsics.areEqual(this.data, other.data)) {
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
        // eventId times 31 plus the data hash, which is 0 for null: eventId 3 with no data gives
        // 93.
        int result = this.eventId * 31;
        Object eventData = this.data;
        return result + (eventData != null ? eventData.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FlutterEvent(eventId=" + this.eventId + ", data=" + this.data + ")";
    }
}

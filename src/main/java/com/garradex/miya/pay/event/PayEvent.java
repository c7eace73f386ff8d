/*
 * Immutable result of one payment: the success flag and the error message, both fixed at
 * construction, with the message stored as given.
 */
package com.garradex.miya.pay.event;

/**
 * How a payment ended.
 */
public class PayEvent {
    private final boolean success;
    private final String errorMsg;

    public PayEvent(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

package com.vellara.service.protocol.suspends;

/** A call's outcome as the game prepare view reads it, whatever the answer holds. */
public interface Result {
    boolean isSuccess();

    String getMsg();

    void showMsgToast();
}

package com.garradex.miya.service.im.callback;

import com.garradex.miya.service.im.imElem.BroadcastGreet;

/**
 * The result of a greet or a greet reply. Callers override the success form they need.
 */
public interface IMGreetCallBack {
    default void onSuccess() {
    }

    default void onSuccess(BroadcastGreet.GreetInfo greetInfo, int code, String msg) {
        onSuccess();
    }

    void onError(int code, String msg);
}

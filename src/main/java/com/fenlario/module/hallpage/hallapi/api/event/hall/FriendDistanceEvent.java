/*
 * Reports a friend distance request. The constructor does not tie the success flag to the
 * FriendDistanceRes, so subscribers should check the flag before reading the response.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import proto.nano.hall.FriendDistanceRes;

public class FriendDistanceEvent {
    private final boolean success;
    private final FriendDistanceRes res;

    public FriendDistanceEvent(boolean success, FriendDistanceRes res) {
        this.success = success;
        this.res = res;
    }

    public boolean isSuccess() {
        return success;
    }

    public FriendDistanceRes getRes() {
        return res;
    }
}

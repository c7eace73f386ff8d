/*
 * An event wrapper that holds one HallPushMsg, set in the constructor and read through getMsg.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import proto.nano.hall.HallPushMsg;

public class HallPushEvent {
    private final HallPushMsg msg;

    public HallPushEvent(HallPushMsg msg) {
        this.msg = msg;
    }

    public HallPushMsg getMsg() {
        return msg;
    }
}

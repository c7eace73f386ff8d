/*
 * An event wrapper that carries one BountyPushMsg, fixed at construction and read back through
 * getMsg.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import proto.nano.hall.BountyPushMsg;

public class BountyPushEvent {
    private final BountyPushMsg msg;

    public BountyPushEvent(BountyPushMsg msg) {
        this.msg = msg;
    }

    public BountyPushMsg getMsg() {
        return msg;
    }
}

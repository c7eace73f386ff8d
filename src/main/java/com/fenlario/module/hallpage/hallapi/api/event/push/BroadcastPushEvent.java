package com.fenlario.module.hallpage.hallapi.api.event.push;

import proto.nano.hall.HallBroadcast;

/** A broadcast the server pushed to the hall. */
public class BroadcastPushEvent {
    private final HallBroadcast broadcast;

    public BroadcastPushEvent(HallBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public HallBroadcast getBroadcast() {
        return broadcast;
    }
}

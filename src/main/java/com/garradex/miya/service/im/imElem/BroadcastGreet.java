package com.garradex.miya.service.im.imElem;

/**
 * A room's greeting broadcast: the receiver a greeting goes to.
 */
public class BroadcastGreet {
    /** A greeting: the room it invites into. */
    public static class GreetInfo {
        public long roomId;

        public long getRoomId() {
            return roomId;
        }
    }
}

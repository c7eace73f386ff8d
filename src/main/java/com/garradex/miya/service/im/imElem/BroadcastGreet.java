package com.garradex.miya.service.im.imElem;

/**
 * A room's greeting broadcast: the receiver a greeting goes to.
 */
public class BroadcastGreet {
}

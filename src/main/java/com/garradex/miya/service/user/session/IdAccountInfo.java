package com.garradex.miya.service.user.session;

/**
 * Id-account login state of the session; switching accounts resets it.
 */
public class IdAccountInfo {
    public void reset() {
    }
}

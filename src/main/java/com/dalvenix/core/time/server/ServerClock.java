package com.dalvenix.core.time.server;

/** The server's time, in ms since the epoch. The server runs on this machine's clock. */
public final class ServerClock {
    private ServerClock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

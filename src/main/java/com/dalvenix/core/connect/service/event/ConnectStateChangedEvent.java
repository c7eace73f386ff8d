package com.dalvenix.core.connect.service.event;

/**
 * Posted when the long link comes up or goes down.
 */
public class ConnectStateChangedEvent {
    private final boolean connected;

    public ConnectStateChangedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}

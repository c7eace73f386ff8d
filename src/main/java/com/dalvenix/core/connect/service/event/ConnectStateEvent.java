package com.dalvenix.core.connect.service.event;

/**
 * The long link's new state (1 connected, 0 not). Subscribers of ConnectStateChangedEvent get it
 * too.
 */
public class ConnectStateEvent extends ConnectStateChangedEvent {
    private final int state;

    public ConnectStateEvent(int state) {
        super(state == 1);
        this.state = state;
    }

    public boolean isSuccess() {
        return isConnected();
    }

    public int getState() {
        return state;
    }
}

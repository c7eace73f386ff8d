package com.talrelin.miya.module.cp.model.event;

/** The storage permissions the CP scenes need were granted (true) or refused. */
public class CPPermissionEvent {
    private final boolean granted;

    public CPPermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean getGranted() {
        return granted;
    }
}

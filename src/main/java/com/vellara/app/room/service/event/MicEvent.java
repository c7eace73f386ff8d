package com.vellara.app.room.service.event;

/** The room's microphones. */
public final class MicEvent {
    private MicEvent() {
    }

    /** The seats' microphone info changed. */
    public static class InfoChange {
    }
}

package com.dalvenix.core.app;

/** Events about the app's screens. */
public final class AppEvents {
    private AppEvents() {
    }

    /** Posted when an activity comes to the front. */
    public static final class ActivityChangeEvent {
    }
}

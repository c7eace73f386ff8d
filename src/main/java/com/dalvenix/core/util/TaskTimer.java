package com.dalvenix.core.util;

/** The timer screens stop when they close; nothing in this build schedules work on it. */
public final class TaskTimer {
    public void stop() {
    }
}

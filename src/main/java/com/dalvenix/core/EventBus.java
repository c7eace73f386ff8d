package com.dalvenix.core;

import com.dalvenix.core.log.Log2;

import org.greenrobot.eventbus.EventBusException;

import java.util.Arrays;

/**
 * The app's event bus: posts to, and registers with, greenrobot's default bus (subscribers use
 * {@code @Subscribe}). Also where code reports errors it caught.
 */
public final class EventBus {
    private static final String TAG = "EventBus";

    private EventBus() {
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    /** Registers the subscriber once; one without {@code @Subscribe} methods simply hears nothing. */
    public static void register(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log2.debug(TAG, e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    /** Logs a caught exception with a message formatted from format and args. */
    public static void reportException(Throwable e, String format, Object... args) {
        Log2.error(TAG, args.length == 0 ? format : String.format(format, args), e);
    }

    /** Logs a message and the values that go with it. */
    public static void log(String msg, Object... values) {
        Log2.error(TAG, values.length == 0 ? String.valueOf(msg) : msg + " " + Arrays.toString(values));
    }
}

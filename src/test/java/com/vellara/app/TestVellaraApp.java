package com.vellara.app;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's start as Robolectric runs it for each test (it takes a "Test" + application class of
 * the tests when there is one). Robolectric empties the main looper between tests: a delivery of
 * main-thread events that an earlier test left queued is dropped, and the bus's main-thread poster
 * would wait for it forever. Each test's app starts with that poster free again.
 */
public class TestVellaraApp extends VellaraApp {
    @Override
    public void onCreate() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Object mainThreadPoster = poster.get(EventBus.getDefault());
            Field active = mainThreadPoster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(mainThreadPoster, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

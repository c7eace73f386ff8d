package com.vellara.app.room;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Steps every shown animated name tail on one shared clock, so many tails on screen cost one timer;
 * the clock runs only while a tail is registered.
 */
public final class DynamicTailManager {
    private static final DynamicTailManager INSTANCE = new DynamicTailManager();
    /** About 15 frames a second. */
    private static final long FRAME_MS = 66;

    private final Set<DynamicTailView> views = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (DynamicTailView view : new ArrayList<>(views)) {
                view.advanceFrame();
            }
            if (!views.isEmpty()) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private DynamicTailManager() {
    }

    public static DynamicTailManager getInstance() {
        return INSTANCE;
    }

    public void add(DynamicTailView view) {
        if (views.add(view) && views.size() == 1) {
            handler.postDelayed(tick, FRAME_MS);
        }
    }

    public void remove(DynamicTailView view) {
        if (views.remove(view) && views.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}

package com.vellara.app.im.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners when the soft keyboard shows or hides over an activity: the keyboard is taken as
 * shown while the window's visible part is less than three quarters of its root view's height.
 */
public final class SoftInputHelper {
    public interface SoftInputListener {
        void onSoftInputChanged(boolean softInputVisible);
    }

    private static final Map<SoftInputListener, Runnable> REMOVERS = new HashMap<>();

    private SoftInputHelper() {
    }

    public static void addListener(Activity activity, final SoftInputListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        final boolean[] shown = {false};
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            boolean now = root.getHeight() > 0 && visible.height() < root.getHeight() * 3 / 4;
            if (now != shown[0]) {
                shown[0] = now;
                listener.onSoftInputChanged(now);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        REMOVERS.put(listener, () -> root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener));
    }

    public static void removeListener(SoftInputListener listener) {
        Runnable remover = REMOVERS.remove(listener);
        if (remover != null) {
            remover.run();
        }
    }
}

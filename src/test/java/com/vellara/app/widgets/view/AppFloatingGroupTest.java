/*
 * Drags an AppFloatingGroup inside a SupportActivity with hand-built touch events and checks its
 * translationX. The panel is laid out at wrap size and its starting screen position is recorded.
 * Moves from x 100 to 170 must push it right, and moves to -5000 and 5000 must clamp it at the
 * screen's left and right edges.
 */
package com.vellara.app.widgets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvenix.core.ui.baseview.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The floating room panel follows a drag and stays inside the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppFloatingGroupTest {

    @Test
    public void aDragMovesThePanelButNotPastTheScreensEdges() {
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            AppFloatingGroup panel = new AppFloatingGroup(host.get());
            host.get().setContentView(panel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ShadowLooper.idleMainLooper();
            int[] start = new int[2];
            panel.getLocationOnScreen(start);

            touch(panel, MotionEvent.ACTION_DOWN, 100);
            touch(panel, MotionEvent.ACTION_MOVE, 130);
            touch(panel, MotionEvent.ACTION_MOVE, 170);
            assertTrue(panel.getTranslationX() > 0);

            touch(panel, MotionEvent.ACTION_MOVE, -5000);
            // Left clamp: translation is minus the start x, which puts the panel's left edge at
            // screen x 0; a start x of 20 gives -20.
            assertEquals(-start[0], panel.getTranslationX(), 0f);

            touch(panel, MotionEvent.ACTION_MOVE, 5000);
            // Right clamp: with screenWidth 1080, start x 0 and width 200, translation is 880, so
            // the right edge sits at the screen's width.
            assertEquals(panel.screenWidth - start[0] - panel.getMeasuredWidth(), panel.getTranslationX(), 0f);
            touch(panel, MotionEvent.ACTION_UP, 5000);
        }
    }

    private static void touch(AppFloatingGroup panel, int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        // obtain sets the event's x and raw x to the same value; y stays 200, and down time and
        // event time share the current uptime.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 200, 0);
        panel.dispatchTouchEvent(event);
        // Events come from a pool, so each one is recycled after dispatch.
        event.recycle();
    }
}

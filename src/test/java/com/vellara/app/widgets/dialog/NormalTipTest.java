/*
 * Exercises NormalTip and CountDownTip on a fresh SupportActivity: texts are set, the tip is
 * shown, the main looper is idled, and then clicks or elapsed time are checked against two
 * counters. Each test builds its host through activity(), which keeps the controller so closeHost
 * can close it afterwards. The tip helper wires the sure listener to calls[0] and the cancel
 * listener to calls[1], so each counter assertion shows which listener fired and how often.
 */
package com.vellara.app.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Tip dialogs built on ShowDialog: shown with their texts, the buttons reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class NormalTipTest {
    /**
     * Index 0 counts sure clicks and index 1 cancel clicks; JUnit creates a new instance for each
     * test, so both start at zero in every test.
     */
    private final int[] calls = new int[2];

    private ActivityController<SupportActivity> host;

    /**
     * Each test calls this once, and the controller it stores is the one closeHost closes.
     */
    private SupportActivity activity() {
        host = Robolectric.buildActivity(SupportActivity.class).setup();
        return host.get();
    }

    @After
    public void closeHost() {
        host.close();
    }

    private NormalTip tip(NormalTip tip) {
        tip.setTitle("Leave the room?");
        tip.setContent("The seat will be freed.");
        tip.setSureListener(() -> calls[0]++);
        tip.setCancleListener(() -> calls[1]++);
        return tip;
    }

    @Test
    public void sureAndCancelReachTheirListenersAndClose() {
        NormalTip tip = tip(new NormalTip(activity()));
        tip.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isShowing());
        assertEquals("Leave the room?", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The seat will be freed.", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());

        tip.findViewById(R.id.tv_submit).performClick();
        // One second of main-looper time lets any posted dismiss and listener call run before the
        // counters are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertFalse(tip.isShowing());

        // The same instance is shown again after its dismissal, so the cancel path is checked on a
        // reused tip while calls[0] stays at 1.
        tip.show();
        shadowOf(Looper.getMainLooper()).idle();
        tip.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[1]);
        assertFalse(tip.isShowing());
    }

    @Test
    public void onlySureHidesCancelAndEmptyTitleFallsBack() {
        NormalTip tip = new NormalTip(activity());
        tip.setOnlySure(true);
        tip.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, tip.findViewById(R.id.tv_message).getVisibility());
        // No title was set, so the title view holds the fallback text rather than an empty string.
        assertEquals("提示", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void countDownRunsOutOnCancel() {
        // tip returns NormalTip, so the result is cast back to CountDownTip to reach setCountDown.
        CountDownTip tip = (CountDownTip) tip(new CountDownTip(activity()));
        tip.setCountDown(3);
        tip.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView cancel = (TextView) tip.findViewById(R.id.tv_cancel);
        assertEquals("取消(3s)", cancel.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("取消(2s)", cancel.getText().toString());
        // With a count of 3 the label read 3s at show and 2s after one second; three more seconds
        // run past zero, by which time the countdown has fired the cancel listener once, never the
        // sure one, and closed the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, calls[1]);
        assertEquals(0, calls[0]);
        assertFalse(tip.isShowing());
    }
}

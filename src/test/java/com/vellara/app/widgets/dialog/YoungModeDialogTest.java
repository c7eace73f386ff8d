/*
 * Runs YoungModeDialog against a local server started once for the class from the /app/server.json
 * resource, whose port is published through the link.port system property before any test builds a
 * dialog. The test sets a title, content, two button configs and a callback id, and shows the
 * dialog. It then checks that the back key leaves it open, and that clicking the open button makes
 * the server record a player.PlayerExtObj.DialogCallbackV2 request and closes the dialog.
 */
package com.vellara.app.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.R;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import proto.nano.DialogProto;

/** The young-mode notice: its buttons come from the server's config, and a callback button answers the server. */
@RunWith(RobolectricTestRunner.class)
public class YoungModeDialogTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is passed as 0, and the real one is read back with getPort for the property
        // below.
        server = new ServerStandIn(0, new InputStreamReader(
                YoungModeDialogTest.class.getResourceAsStream("/app/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theBackKeyKeepsItAndItsCallbackButtonAnswersTheServerAndCloses() throws Exception {
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            YoungModeDialog dialog = new YoungModeDialog(host.get());
            dialog.setTitle("青少年模式");
            dialog.setContent("为呵护未成年人健康成长");
            // Order matters here: the second config's text is the one asserted on tv_user_known
            // below.
            dialog.setButtons(new DialogProto.ButtonConfig[]{button("进入青少年模式", 3), button("我知道了", 0)});
            dialog.setCallbackId(7);
            dialog.showDialog();
            ShadowLooper.idleMainLooper();
            assertEquals("青少年模式", text(dialog, R.id.tv_young_mode_title));
            assertEquals("我知道了", text(dialog, R.id.tv_user_known));

            // Only a key-up is dispatched; isShowing after idling shows that back did not dismiss
            // the dialog.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.tv_young_mode_open).performClick();
            // The request and its answer complete off the test thread, so the condition is polled
            // until it holds instead of asserted once.
            await(() -> server.served.contains("player.PlayerExtObj.DialogCallbackV2") && !dialog.isShowing());
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Every config is clickable with buttonType 1; only the text and actionType differ between
     * buttons.
     */
    private static DialogProto.ButtonConfig button(String text, int actionType) {
        DialogProto.ButtonConfig button = new DialogProto.ButtonConfig();
        button.text = text;
        button.clickable = true;
        button.actionType = actionType;
        button.buttonType = 1;
        return button;
    }

    private static String text(YoungModeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 60 seconds of wall-clock time, idling the main looper between checks so
     * callbacks posted from other threads can run; throws AssertionError on timeout, and an
     * exception thrown by done propagates at once.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

/*
 * Calls the app service's AppInit against a test server serving app/server.json. The tests wait
 * for the result to reach either the app session or a toast event.
 */
package com.garradex.miya.service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The app service's switch query and dialog callback against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                AppInitTest.class.getResourceAsStream("/app/server.json"), StandardCharsets.UTF_8));
        // The port is given to the app before any test opens a link.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theServersSwitchesReachTheAppSession() throws Exception {
        IAppService app = ServiceCenter.get(IAppService.class);
        app.getAppBasicMgr().getAppInit().queryNoAuthOnOffStatus();
        // Waits until switch 284 is on; switches 286 and 287 then have to be off as the server
        // data gives them.
        await(() -> app.getAppSession().getOnOffStatus(284));
        assertFalse(app.getAppSession().getOnOffStatus(286));
        assertFalse(app.getAppSession().getOnOffStatus(287));
    }

    @Test
    public void aRefusedDialogCallbackShowsTheServersMessage() throws Exception {
        // Registered only for this test and removed in finally, so a failed test leaves no
        // subscriber on the bus.
        Toasts toasts = new Toasts();
        EventBus.register(toasts);
        try {
            // Sends 3; the server refuses it and returns the message the toast shows.
            ServiceCenter.get(IAppService.class).getAppBasicMgr().getAppInit().dialogCallbackV2(3);
            await(() -> toasts.msg != null);
            assertEquals("try again later", toasts.msg);
            // The server's record proves that the call went to this method.
            assertTrue(server.served.contains("player.PlayerExtObj.DialogCallbackV2"));
        } finally {
            EventBus.unregister(toasts);
        }
    }

    public static class Toasts {
        /**
         * Volatile, so a message written on the bus's delivering thread is seen by the polling
         * loop.
         */
        volatile String msg;

        @Subscribe
        public void onToast(EventToast.ToastMsg toast) {
            msg = toast.getMsg();
        }
    }

    /**
     * Polls every 10 ms and idles the main looper; throws AssertionError after 60 seconds.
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

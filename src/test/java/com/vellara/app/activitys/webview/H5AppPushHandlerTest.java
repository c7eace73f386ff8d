/*
 * Checks, over a real connection to the ServerStandIn, that H5AppPushHandler passes a subscribed
 * push command to its web view as a javascript onAppPush call, and stops once the hosting activity
 * is destroyed. The server starts once for the class on a free port and announces it through
 * link.port. The test logs in, waits for authentication and the expected profile, hosts an
 * HWebView in a SupportActivity, subscribes and pushes a SysMsgPush. Pushes arrive through the
 * connection, so await and the final loop keep draining the main looper while they wait. Logout
 * runs in finally so the session does not carry over into later tests.
 */
package com.vellara.app.activitys.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.dalvenix.core.util.Base64Util;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.google.protobuf.nano.MessageNano;
import com.lansabex.widget.HWebView;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import proto.nano.DialogProto;

/** A web page that subscribed to a server push gets it as onAppPush(cmd, base64) until its screen goes. */
@RunWith(RobolectricTestRunner.class)
public class H5AppPushHandlerTest {
    /**
     * The command the page subscribes to and the server pushes on; it also appears as is in the
     * expected javascript URL.
     */
    private static final int CMD = 700123;
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                H5AppPushHandlerTest.class.getResourceAsStream("/app/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Closes the app's connection before the server goes away.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Test
    public void aSubscribedPushReachesThePageUntilItsScreenIsDestroyed() throws Exception {
        // Services outlive a test's app: this login starts with a new IM service.
        Field services = ServiceCenter.class.getDeclaredField("sServices");
        // sServices is a static map keyed by service interface; dropping the IImService entry
        // means this login does not reuse the one an earlier test left there.
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).remove(IImService.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        // Both must hold: the connection is authenticated, and the session's master profile has
        // the id this login is expected to give.
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        try {
            ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup();
            HWebView web = new HWebView(screen.get());
            screen.get().setContentView(web);
            H5AppPushHandler.Companion.getInstance(web).subscribe(CMD);
            // The push is checked on the platform WebView inside HWebView, whose shadow records
            // the URLs it loads.
            android.webkit.WebView shown = systemView(web);

            DialogProto.SysMsgPush push = new DialogProto.SysMsgPush();
            push.msg = "event starts";
            server.push(CMD, push);
            // The expected URL is the push serialized with MessageNano, encoded with Base64Util
            // and put in single quotes after the command, as in
            // javascript:onAppPush(700123,'...').
            String expected = "javascript:onAppPush(" + CMD + ",'" + Base64Util.encode(MessageNano.toByteArray(push)) + "')";
            // getLastLoadedUrl holds the most recent load, so equality means this push reached the
            // page.
            await(() -> expected.equals(shadowOf(shown).getLastLoadedUrl()));

            // Destroying the screen is what should end delivery. The same message is reused with
            // new text, so a late delivery would produce a different URL.
            screen.pause().stop().destroy();
            push.msg = "too late";
            server.push(CMD, push);
            // A fixed one-second window rather than await, because nothing is supposed to happen;
            // each pass drains the main looper so a queued delivery would still run.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // Still the first URL: the push sent after destroy never reached the page.
            assertEquals(expected, shadowOf(shown).getLastLoadedUrl());
        } finally {
            user.getLoginManager().logout();
        }
    }

    /** The platform web view the X5 view draws with when no X5 core is installed. */
    private static android.webkit.WebView systemView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // Depth-first: returns the first WebView found in child order, or null if the tree has
        // none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Sixty seconds in all; the condition is checked before the clock, so one that is already
        // true returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

/*
 * Opens Flutter pages and dialogs through the feature api and the router from a plain Robolectric
 * screen, then starts the page the app asked for and checks what FlutterBoostActivity recorded as
 * opened. Each test takes the Intent its screen started, builds that class with that Intent, and
 * keeps every controller in shown so that closeScreens takes them down afterwards. Messages pass
 * through the engine's BinaryMessenger on the FLUTTER_MODULE channel: receive hands one in with a
 * reply callback, and sent lists the ones that went out.
 */
package com.hs.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvenix.core.service.ServiceCenter;
import com.hs.app.featureApi.FeatureApi;
import com.hs.app.featureApi.FeatureApi2;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.vellara.app.common.router.RouterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import proto.client.nano.Flutter;

/** Flutter pages as the screens open them, and the channel between the page and the app. */
@RunWith(RobolectricTestRunner.class)
public class FlutterApiTest {
    /**
     * Every controller a test builds, so that closeScreens can take each one down after the test.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** Services outlive a test's app, and other tests put stand-ins for the feature api there. */
    @Before
    @SuppressWarnings("unchecked")
    public void realFeatureApi() throws Exception {
        // The same private static map the service center keeps; removing both keys drops whatever
        // earlier tests in this JVM put there for these two types.
        java.lang.reflect.Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).remove(FeatureApi.class);
        ((Map<Class<?>, Object>) field.get(null)).remove(FeatureApi2.class);
    }

    @After
    public void closeScreens() {
        // Takes each screen down in lifecycle order: pause, then stop, then destroy.
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
    }

    private Activity screen() {
        // setup moves the activity through create, start and resume and makes it visible, so it
        // can start other activities.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        shown.add(c);
        return c.get();
    }

    /** Shows the Flutter screen the app asked for; returns its engine's messenger. */
    private FlutterPageActivity showStarted(Activity from) throws Exception {
        // The app must already have started a page from this screen; this takes the next Intent it
        // started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends FlutterPageActivity> type = (Class<? extends FlutterPageActivity>) Class.forName(intent.getComponent().getClassName());
        // Built with the Intent itself, so the page sees the arguments the app put into it.
        ActivityController<? extends FlutterPageActivity> c = Robolectric.buildActivity(type, intent).setup();
        shown.add(c);
        return c.get();
    }

    @Test
    public void aPageOpenedByAScreenGetsItsArgumentsAndItsMessagesReachTheModuleHandler() throws Exception {
        Activity screen = screen();
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", 42L);
        ServiceCenter.get(FeatureApi2.class).getFlutterApi().openFlutterPage(Flutter.BountyMainPage, params);
        FlutterPageActivity page = showStarted(screen);
        // OPENED keeps each opened page as an array of its URL followed by its arguments; the last
        // entry is the page just shown.
        Object[] opened = FlutterBoostActivity.OPENED.get(FlutterBoostActivity.OPENED.size() - 1);
        assertEquals("flutter://9", opened[0]);
        // The map passed in must arrive equal, including roomId 42 as a Long.
        assertEquals(params, opened[1]);

        // A message names its handler by module and action; the msg key carries the text the toast
        // shows.
        Map<String, Object> msg = new HashMap<>();
        msg.put("module", Flutter.CommonModule);
        msg.put("action", Flutter.ShowToast);
        msg.put("msg", "saved");
        List<Object> replies = new ArrayList<>();
        // receive returning true means a handler took the message; the reply callback must then
        // have been called exactly once, as checked two lines down.
        assertTrue(page.getFlutterEngine().getDartExecutor().getBinaryMessenger().receive("FLUTTER_MODULE", msg, replies::add));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, replies.size());
    }

    @Test
    public void aDialogIsShownInTheTransparentScreenAndABroadcastReachesDartNegated() throws Exception {
        Activity screen = screen();
        ServiceCenter.get(FeatureApi.class).getFlutterApi().showFlutterDialog(Flutter.ReportDialog, new HashMap<>());
        FlutterPageActivity dialog = showStarted(screen);
        // A dialog opens in the transparent page subclass rather than in the plain page.
        assertTrue(dialog instanceof FlutterTransActivity);
        Object[] opened = FlutterBoostActivity.OPENED.get(FlutterBoostActivity.OPENED.size() - 1);
        assertEquals("flutter://26", opened[0]);
        // The dialog's own id travels in the arguments under the key dialog.
        assertEquals(Flutter.ReportDialog, ((Map<?, ?>) opened[1]).get("dialog"));

        ServiceCenter.get(FeatureApi.class).getFlutterApi().broadcastToFlutter(Flutter.OnUserLogin, null);
        // Idled so that any work the broadcast posted to the main looper has run before sent is
        // read.
        ShadowLooper.idleMainLooper();
        BinaryMessenger dart = dialog.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        List<Object> sent = dart.sent("FLUTTER_MODULE");
        // Only the last message sent is checked, and its module field must hold the negated event
        // id, so an OnUserLogin value of n arrives as -n.
        assertEquals(-Flutter.OnUserLogin, ((Map<?, ?>) sent.get(sent.size() - 1)).get("module"));
    }

    @Test
    public void aLinkWithAFlutterActionOpensItsPage() throws Exception {
        Activity screen = screen();
        // The dyaction value picks the Flutter page and the other query values become its
        // arguments; gameId=5 arrives as the string "5".
        RouterHelper.navigate(Uri.parse("vellara://app?dyaction=bounty_record&gameId=5"), screen, null);
        showStarted(screen);
        Object[] opened = FlutterBoostActivity.OPENED.get(FlutterBoostActivity.OPENED.size() - 1);
        assertEquals("flutter://" + Flutter.BountyGameRecordPage, opened[0]);
        assertEquals("5", ((Map<?, ?>) opened[1]).get("gameId"));
    }
}

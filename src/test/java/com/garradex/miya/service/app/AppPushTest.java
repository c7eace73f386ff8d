/*
 * Logs user 1001 in against a test server serving app/server.json, then sends pushes over the
 * app's long links and checks where each one lands. signIn logs in only when no token for 1001 is
 * held, so one login can serve several tests; every test still waits for the token and an
 * authenticated link. sendUntil resends the pushes every half second, with the command id it is
 * given, until the test's condition holds. stopServer logs out, waits for the token to clear, then
 * stops the link and the server.
 */
package com.garradex.miya.service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.app.R;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.notify.AppNotifyInitializer;
import com.vellara.app.user.login.login.LoginSelectActivityV3;
import com.vellara.app.activitys.webview.XWebViewActivity;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.nano.ChairMessages;
import proto.nano.DialogProto;
import proto.nano.GangUpProto;
import proto.nano.UpdateProtocol;

/** The server's app pushes, from the app's start: each reaches the screen, session or event it is for. */
@RunWith(RobolectricTestRunner.class)
public class AppPushTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                AppPushTest.class.getResourceAsStream("/app/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Logs out only when a token is held, then waits for it to be empty before the link and
        // server stop.
        IUserService user = ServiceCenter.get(IUserService.class);
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    /** The server's pushes come over the long link of a logged-in user. */
    @Before
    public void signIn() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // A token that starts with "tk1001-" means user 1001 is already logged in, so no new login
        // is made.
        if (!user.getUserSession().getToken().startsWith("tk1001-")) {
            // Services outlive a test's app: this login starts with a new IM service.
            Field field = ServiceCenter.class.getDeclaredField("sServices");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).remove(IImService.class);
            user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        }
        await(() -> user.getUserSession().getToken().startsWith("tk1001-") && ServiceCenter.get(ConnectService.class).isAuthed());
    }

    @Test
    public void withPushesOnInThePrivacyPageATeamNoticeShowsItsBar() throws Exception {
        // The router starts the privacy screen; its intent is read from the shadow application and
        // used to build that activity.
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=privacy"), RuntimeEnvironment.getApplication(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try (ActivityController<? extends Activity> privacy = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup()) {
            Activity page = privacy.get();
            CompoundButton pushes = page.findViewById(com.vellara.app.modules.user.R.id.privacy_push_sbtn);
            pushes.performClick();
            // Waits until entry 3 of the server's privacy record for user 1001 is 1.
            await(() -> Integer.valueOf(1).equals(server.privacy(1001).get(3)));

            GangUpProto.NoticePush notice = new GangUpProto.NoticePush();
            // Sent with this type and a room id of 77, the notice is shown as a bar with its text.
            notice.type = (int) AppNotifyInitializer.TYPE_BOUNTY_TEAM;
            notice.bountyInfo = new GangUpProto.BountyInfo();
            notice.bountyInfo.roomId = 77;
            notice.bountyInfo.text = "Team Rose";
            // Sent with command 100602 until the bar's description view exists on the page.
            sendUntil(() -> page.findViewById(R.id.snack_des_tv) != null, 100602, notice);
            assertEquals("加入队伍成功\n Team Rose", ((TextView) page.findViewById(R.id.snack_des_tv)).getText().toString());

            // Clicking again brings the same entry back to 0 before the screen closes.
            pushes.performClick();
            await(() -> Integer.valueOf(0).equals(server.privacy(1001).get(3)));
        }
    }

    @Test
    public void aRoutePushOpensTheScreenItNamesOverTheScreenOnTop() throws Exception {
        try (ActivityController<SupportActivity> top = Robolectric.buildActivity(SupportActivity.class).setup()) {
            ChairMessages.AppRoutePush push = new ChairMessages.AppRoutePush();
            push.appRoute = "/common/webview/XWebViewActivity";
            // The screens the login opened are not the route's.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            Intent[] started = new Intent[1];
            // The assignment inside the condition keeps the intent it found for the check below.
            sendUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 100204, push);
            assertEquals(XWebViewActivity.class.getName(), started[0].getComponent().getClassName());
        }
    }

    @Test
    public void onlyASystemMessageOfTypeZeroIsToldTheUser() throws Exception {
        Toasts toasts = new Toasts();
        EventBus.register(toasts);
        try {
            DialogProto.SysMsgPush other = new DialogProto.SysMsgPush();
            // The other message has type 1; the told one leaves type at its default of 0.
            other.type = 1;
            other.msg = "not for the user";
            DialogProto.SysMsgPush told = new DialogProto.SysMsgPush();
            told.msg = "The server restarts at 3:00";
            // Both are sent in this order each round with command 101015, so the type 1 message
            // arrives first.
            sendUntil(() -> !toasts.msgs.isEmpty(), 101015, other, told);
            // Any further toast work queued on the main looper runs before the list is checked.
            ShadowLooper.idleMainLooper();
            assertEquals("The server restarts at 3:00", toasts.msgs.get(0));
            assertFalse(toasts.msgs.contains("not for the user"));
        } finally {
            EventBus.unregister(toasts);
        }
    }

    @Test
    public void anImPushSendsItsTextAsTheUserToThePlayerItNames() throws Exception {
        // The IM SDK must be logged in as 1001 before the push can send as that user.
        await(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()));
        DialogProto.ImMsgPush push = new DialogProto.ImMsgPush();
        push.toId = 1002;
        push.text = "Come to room 5";
        // The history answers on the main thread: each check asks again and reads the last answer.
        List<String> texts = new CopyOnWriteArrayList<>();
        sendUntil(() -> {
            // Asks for up to 20 messages with user 1002 and keeps the text of each message sent by
            // this user.
            V2TIMManager.getMessageManager().getC2CHistoryMessageList("1002", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messages) {
                    for (V2TIMMessage m : messages) {
                        if (m.isSelf() && m.getTextElem() != null) texts.add(m.getTextElem().getText());
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return texts.contains("Come to room 5");
        }, 101024, push);
    }

    @Test
    public void aMaintenanceNoticeShowsOnTheLoginScreen() throws Exception {
        // The same session object the push updates; the finally block clears its content for later
        // tests.
        SystemMaintainInfo notice = ServiceCenter.get(IAppService.class).getAppSession().getMaintainInfo();
        DialogProto.SysMaintainPush push = new DialogProto.SysMaintainPush();
        push.content = "Back at 10:00";
        try {
            // Command 101004 sets the maintenance content; the login screen then shows it in a
            // dialog.
            sendUntil(() -> "Back at 10:00".equals(notice.getContent()), 101004, push);
            try (ActivityController<LoginSelectActivityV3> login = Robolectric.buildActivity(LoginSelectActivityV3.class).setup()) {
                ShadowLooper.idleMainLooper();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals("Back at 10:00", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            }
        } finally {
            notice.setContent("");
        }
    }

    @Test
    public void aSwitchPushTurnsTheSwitchOnInTheAppSession() throws Exception {
        AppSession session = ServiceCenter.get(IAppService.class).getAppSession();
        UpdateProtocol.OnOffStatusPush push = new UpdateProtocol.OnOffStatusPush();
        push.info = new UpdateProtocol.OnOffStatusPush.Info();
        push.info.type = 290;
        push.info.status = 1;
        // Command 500011 with type 290 and status 1 turns that switch on.
        sendUntil(() -> session.getOnOffStatus(290), 500011, push);
        assertTrue(session.getOnOffStatus(290));
    }

    /**
     * Sends the pushes, in order, to the app's open long links every half second until done (a
     * link the app has just left may still be open on the server's side).
     */
    private static void sendUntil(Callable<Boolean> done, int cmdId, com.google.protobuf.nano.MessageNano... pushes) throws Exception {
        // Starting at 0 makes the first round send at once; later rounds wait 500 ms, and the
        // whole wait ends after 60 seconds.
        long next = 0;
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (System.currentTimeMillis() > next) {
                for (com.google.protobuf.nano.MessageNano push : pushes) server.push(cmdId, push);
                next = System.currentTimeMillis() + 500;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public static class Toasts {
        /**
         * A list, so the test can check both which message came first and that another never came.
         */
        final List<String> msgs = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onToast(EventToast.ToastMsg toast) {
            msgs.add(toast.getMsg());
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Time passes as it does for a user: delayed work (a link reopened) runs.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

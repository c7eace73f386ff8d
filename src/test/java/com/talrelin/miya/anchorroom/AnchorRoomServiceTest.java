/*
 * Exercises the anchor room service after a quick login against a ServerStandIn loaded from
 * /anchorroom/server.json. The cases are server pushes that end the show, change the rank or
 * invite to a PK, and an end-live request the server refuses. signIn logs in before a test only
 * when the session lacks a user 1001 token, so later tests reuse the first login. stopServer logs
 * out before stopping the link and the server. Results come back as EventBus events collected by
 * Heard, as request names in served, or as a dialog over a Robolectric screen, and every wait
 * idles the main looper while it polls.
 */
package com.talrelin.miya.anchorroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.talrelin.miya.anchorroom.pk.AnchorPkInviteDialog;
import com.talrelin.miya.anchorroom.pk.AnchorPkInvites;
import com.garradex.miya.service.anchorroom.IAnchorRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import pb.nano.AnchorRoomMessages;
import proto.nano.ChairMessages;
import proto.nano.PkMessages;

/** The anchor room's service, from the app's start: the end of the live show, pushed or asked for. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomServiceTest {
    /**
     * Shared by every test; served is never cleared here, so a check on it can also match a
     * request made by an earlier test in this class.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                AnchorRoomServiceTest.class.getResourceAsStream("/anchorroom/server.json"), StandardCharsets.UTF_8));
        // Set before any test signs in.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // Logging out only when a token is held, and waiting for it to empty, lets the logout
        // finish over the link before the link is stopped.
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // Skips logging in again when the session already holds a token with the tk1001- prefix,
        // the one the tests treat as user 1001's.
        if (!user.getUserSession().getToken().startsWith("tk1001-")) {
            user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        }
        // The wait runs in both cases, so no test starts before the link is authenticated.
        await(() -> user.getUserSession().getToken().startsWith("tk1001-") && ServiceCenter.get(ConnectService.class).isAuthed());
    }

    @Test
    public void theServerEndingTheShowAndChangingTheRankReachTheRoom() throws Exception {
        Heard heard = new Heard();
        EventBus.register(heard);
        try {
            // Both pushes are sent again every 500 ms until each list holds at least one event or
            // 60 seconds pass, so a push handled before anything listens does not fail the test.
            long end = System.currentTimeMillis() + 60000;
            long next = 0;
            while (heard.ended.isEmpty() || heard.ranks.isEmpty()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                if (System.currentTimeMillis() > next) {
                    server.push(910006, new AnchorRoomMessages.EndLivePush());
                    server.push(910007, new AnchorRoomMessages.TopRankPush());
                    next = System.currentTimeMillis() + 500;
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // The rank event must carry the push it came from.
            assertTrue(heard.ranks.get(0).push != null);
        } finally {
            EventBus.unregister(heard);
        }
    }

    @Test
    public void theServerRefusingToEndTheShowIsToldTheUser() throws Exception {
        Heard heard = new Heard();
        EventBus.register(heard);
        try {
            ServiceCenter.get(IAnchorRoomService.class).endLive();
            await(() -> !heard.toasts.isEmpty());
            // The refusal reaches the user as an EventToast carrying the server's message text.
            assertEquals("the show is not live", heard.toasts.get(0));
            assertTrue(server.served.contains("anchorroom.AnchorRoomExtObj.EndLive"));
        } finally {
            EventBus.unregister(heard);
        }
    }

    @Test
    public void aPkInvitePushShowsTheInviteAndTheAnswerGoesToTheServer() throws Exception {
        PkMessages.PkPush invite = new PkMessages.PkPush();
        // An invite with a five-minute duration from an inviter named Bob, whose room has an
        // audience of 5.
        invite.pushType = AnchorPkInvites.PUSH_INVITE;
        invite.durationMinutes = 5;
        invite.pkInfo = new PkMessages.PkInfo();
        invite.pkInfo.player = new ChairMessages.PlayerInfo2();
        invite.pkInfo.player.nickName = "Bob";
        invite.pkInfo.chair = new PkMessages.PkRoom();
        invite.pkInfo.chair.audience = 5;
        // try-with-resources closes the screen's controller at the end; the dialog needs this
        // screen to show over.
        try (ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup()) {
            long end = System.currentTimeMillis() + 60000;
            long next = 0;
            // The invite is pushed again every 5 seconds until the latest dialog is the invite
            // dialog or 60 seconds pass.
            while (!(ShadowDialog.getLatestDialog() instanceof AnchorPkInviteDialog)) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                if (System.currentTimeMillis() > next) {
                    server.push(700004, invite);
                    next = System.currentTimeMillis() + 5000;
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Bob", ((TextView) dialog.findViewById(R.id.nickNameTv)).getText().toString());
            // With an audience of 5 in the push, the text the dialog must show is 4听众｜.
            assertEquals("4听众｜", ((TextView) dialog.findViewById(R.id.audienceTv)).getText().toString());
            // Clicking submit answers the invite; the test then waits for RespondToInvitedPk to be
            // served and expects the dialog to be dismissed.
            dialog.findViewById(R.id.tv_submit).performClick();
            await(() -> server.served.contains("roompk.RoomPkExtObj.RespondToInvitedPk"));
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Collects the room and toast events the tests wait for; the lists are copy-on-write so the
     * test thread can read them while events are added.
     */
    public static class Heard {
        final List<RoomEvent.EndLiveEvent> ended = new CopyOnWriteArrayList<>();
        final List<RoomEvent.AnchorRoomTopRankChangeEvent> ranks = new CopyOnWriteArrayList<>();
        final List<String> toasts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEnd(RoomEvent.EndLiveEvent event) {
            ended.add(event);
        }

        @Subscribe
        public void onRank(RoomEvent.AnchorRoomTopRankChangeEvent event) {
            ranks.add(event);
        }

        @Subscribe
        public void onToast(EventToast.ToastMsg toast) {
            // Keeps only the message text, since that is what the assert compares.
            toasts.add(toast.getMsg());
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 60 seconds, idling the main looper on each round; a
        // condition that is already true returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

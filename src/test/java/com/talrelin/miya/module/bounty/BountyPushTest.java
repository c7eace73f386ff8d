package com.talrelin.miya.module.bounty;

import static com.vellara.app.ScreenTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.garradex.miya.service.user.IUserService;
import com.talrelin.miya.module.bounty.dialog.KingGloryResultPushDialog;
import com.talrelin.miya.module.bounty.dialog.KingGloryStartDialog;
import com.talrelin.miya.module.bounty.dialog.ResultSecondDialog;
import com.vellara.server.ServerStandIn;

import org.junit.After;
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
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import proto.message.ProtoCommon;
import proto.nano.GangUpProto;

/** The bounty game's pushes, from the app's start: each shows its dialog over the screen on top. */
@RunWith(RobolectricTestRunner.class)
public class BountyPushTest {
    /**
     * Started once for the class in startServer and stopped in stopServer; each test's pushes and
     * checks of served calls go through it.
     */
    private static ServerStandIn server;
    /**
     * Built fresh in signIn and torn down in closeScreen after the dialogs over it are dismissed.
     */
    private ActivityController<SupportActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                BountyPushTest.class.getResourceAsStream("/bounty/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // Logs out only if a session is left, and waits for the token to clear so the connection
        // is stopped after the logout has gone through.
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
        // The services outlive a single test, so an earlier test may have left user 1001 signed
        // in; a token starting with tk1001- marks that session, and the login is then skipped.
        if (!user.getUserSession().getToken().startsWith("tk1001-")) {
            user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        }
        await(() -> user.getUserSession().getToken().startsWith("tk1001-") && ServiceCenter.get(ConnectService.class).isAuthed());
        server.awaitLongLink(5000);
        screen = Robolectric.buildActivity(SupportActivity.class).setup();
    }

    /** Closes every dialog the pushes showed (a repeated push may have queued another). */
    @After
    public void closeScreen() {
        // Up to ten rounds: each idles the main looper for a second so a dialog the service posts
        // late can appear, dismisses every dialog still showing, and stops after the first round
        // that had nothing to close.
        for (int round = 0; round < 10; round++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            boolean closed = false;
            for (Dialog open : ShadowDialog.getShownDialogs()) {
                if (open.isShowing()) {
                    open.dismiss();
                    closed = true;
                }
            }
            if (!closed) break;
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void aMatchStartPushShowsTheTeamAndItsRoom() throws Exception {
        GangUpProto.KingGloryStartPush push = new GangUpProto.KingGloryStartPush();
        push.roomId = 62;
        push.members = new ProtoCommon.PlayerInfo2[]{new ProtoCommon.PlayerInfo2()};
        push.members[0].id = 1002;
        sendUntil(() -> ShadowDialog.getLatestDialog() instanceof KingGloryStartDialog, 100616, push);
        KingGloryStartDialog dialog = (KingGloryStartDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog keeps the pushed message, so its room id is the 62 set above.
        assertEquals(62, dialog.getTeamMessage().roomId);
        dialog.findViewById(R.id.close_dialog).performClick();
        await(() -> !dialog.isShowing());
    }

    @Test
    public void givingUpTheResultUploadReportsAnEmptyPicture() throws Exception {
        GangUpProto.KingGloryUploadResultPush push = new GangUpProto.KingGloryUploadResultPush();
        push.bountyId = 3;
        push.sessionId = 2;
        sendUntil(() -> ShadowDialog.getLatestDialog() instanceof KingGloryResultPushDialog, 100621, push);
        Dialog result = ShadowDialog.getLatestDialog();
        // The header joins bounty and session ids, so bountyId 3 and sessionId 2 show as ID:3 - 2.
        assertEquals("ID:3 - 2", ((TextView) result.findViewById(R.id.bountyIdTv)).getText().toString());
        result.findViewById(R.id.give_up_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ResultSecondDialog);
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.sure).performClick();
        await(() -> server.served.contains("bountygame.BountyGameExtObj.KingGloryPushUrlResult"));
        await(() -> !result.isShowing());
    }

    @Test
    public void theResultUploadOfABountysSessionIsAskedOnce() throws Exception {
        GangUpProto.KingGloryUploadResultPush push = new GangUpProto.KingGloryUploadResultPush();
        push.bountyId = 5;
        push.sessionId = 1;
        sendUntil(() -> ShadowDialog.getLatestDialog() instanceof KingGloryResultPushDialog, 100621, push);
        ShadowDialog.getLatestDialog().dismiss();
        // Repeats bounty 5, session 1 once, without waiting for an effect; this repeat must not
        // raise a second dialog.
        server.push(100621, push);
        GangUpProto.KingGloryUploadResultPush other = new GangUpProto.KingGloryUploadResultPush();
        other.bountyId = 6;
        other.sessionId = 1;
        // Bounty 6 with the same session id is a different upload, so it must show its own dialog;
        // waiting for its ID:6 header also lets the earlier repeat be handled first.
        sendUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bountyIdTv)).getText().toString().startsWith("ID:6"), 100621, other);
        int asked = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof KingGloryResultPushDialog) asked++;
        }
        // Two dialogs, one for bounty 5 and one for bounty 6; a third would mean the repeat of
        // bounty 5 was asked again.
        assertEquals(2, asked);
    }

    /** Sends the push (again every 5 s, should a link have been left) until done; the service shows its dialog half a second after it. */
    private static void sendUntil(Callable<Boolean> done, int cmdId, com.google.protobuf.nano.MessageNano push) throws Exception {
        // next starts at 0 so the first pass pushes at once; the loop fails after 60 s and pushes
        // again at most every 5000 ms.
        long next = 0;
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (System.currentTimeMillis() > next) {
                server.push(cmdId, push);
                next = System.currentTimeMillis() + 5000;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

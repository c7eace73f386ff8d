package com.vellara.app.room;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vellara.app.ScreenTestSupport;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.mate.view.roomrighttoolentranceview.MateRoomRightToolEntranceView;
import com.vellara.app.modules.room.R;
import com.vellara.app.singerroom.view.entranceview.SingerRoomRightToolEntranceView;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The room's right tool column, from the app's start: its egg, vote and queue entrances in a room followed from the hall. */
@RunWith(RobolectricTestRunner.class)
public class RoomToolsTest {
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                RoomToolsTest.class.getResourceAsStream("/room_tools/server.json"), StandardCharsets.UTF_8));
        // The port has to be published before the first test opens a screen.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logInOnTheHall() throws Exception {
        logInAlice(server);
        open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));
    }

    @After
    public void leaveAndLogOut() throws Exception {
        // A dialog left showing is dismissed so it cannot become the next test's latest dialog.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) shown.dismiss();
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void theEggEntranceOpensTheEggPanelWhoseButtonCracksAnEggOnTheServer() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        View egg = room.findViewById(R.id.egg_iv);
        await(() -> egg.isShown());
        egg.performClick();
        // The egg panel is an AlertDialog, so it is read through ShadowAlertDialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("砸蛋", shadowOf(panel).getTitle().toString());
        // The positive button is the one that sends the crack request checked next.
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.served.contains("crackegg.CrackEggExtObj.ManyCrackEgg"));
    }

    @Test
    public void aRoomWithAVoteRunningShowsTheVoteEntranceWhichOpensTheVote() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        View vote = room.findViewById(R.id.vote);
        await(() -> vote.isShown());
        vote.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The click asks the vote again; its answer reaches the open vote.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        await(() -> "房间投票进行中".equals(message.getText().toString()));
    }

    @Test
    public void aMateRoomsColumnShowsItsMicQueueEntranceWhichOpensTheQueue() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=67");
        // Room 67 gets the mate room's version of the column, which holds the queue entrance.
        await(() -> room.findViewById(R.id.roomRightToolEntranceView) instanceof MateRoomRightToolEntranceView);
        View queue = room.findViewById(R.id.layoutDating);
        await(() -> queue.isShown());
        assertEquals("我要参加", ((TextView) room.findViewById(R.id.tvDatingEntrance)).getText().toString());
        queue.performClick();
        ShadowLooper.idleMainLooper();
        // The queue opens as a fragment, found in the support fragment manager by its tag once the
        // looper has run.
        assertTrue(((androidx.fragment.app.FragmentActivity) room).getSupportFragmentManager()
                .findFragmentByTag("RankMicDialogFragment") != null);
    }

    @Test
    public void aSingerRoomsColumnOpensTheSongOrderOfTheRoom() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=70");
        await(() -> room.findViewById(R.id.roomRightToolEntranceView) instanceof SingerRoomRightToolEntranceView);
        View order = room.findViewById(com.vellara.app.singerroom.R.id.orderSongLottie);
        await(() -> order.isShown());
        order.performClick();
        // Looks up the started activity by class name; it is only recorded, not created.
        Intent dialog = started("com.hs.flutter.FlutterTransActivity");
        // The room id 70 must appear in the extras; the failure message prints the data and extras
        // to show what was sent.
        assertTrue(dialog.getDataString() + dialog.getExtras(), String.valueOf(dialog.getExtras()).contains("70"));
    }

    @Test
    public void theYearCeremonyVoteShowsTheRoomsRankAndATapCastsTheVote() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        View ceremony = room.findViewById(R.id.ceremonyVoteFloatingGroup);
        await(() -> ceremony.isShown());
        assertEquals("2", ((TextView) room.findViewById(R.id.tvHotRank)).getText().toString());
        assertEquals("7", ((TextView) room.findViewById(R.id.tvVolume)).getText().toString());
        room.findViewById(R.id.ceremonyVoteTv).performClick();
        // The vote is sent on the tap, and the success toast is awaited before the request is
        // checked.
        await(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.served.contains("activity.ActivityExtObj.RoomVote"));
    }

    @Test
    public void aTapOnTheYearCeremonyCardOpensItsVotePage() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        View ceremony = room.findViewById(R.id.ceremonyVoteFloatingGroup);
        await(() -> ceremony.isShown());
        long now = android.os.SystemClock.uptimeMillis();
        // The tap is sent as raw touch events, a down and an up 50 ms apart at the same point, so
        // it goes through the card's touch handling instead of a direct performClick.
        ceremony.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        ceremony.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Intent page = started("com.vellara.app.activitys.webview.XWebViewActivity");
        // The vote page's address carries the room id 62 and innerH5=1.
        assertEquals("https://vote.example/ceremony?room=62&innerH5=1", page.getStringExtra("url"));
    }
}

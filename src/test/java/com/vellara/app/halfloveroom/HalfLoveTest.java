/*
 * Checks the half-love and singer screens against a server scripted from /halflove/server.json.
 * @Before logs in and opens the hall, so opened starts with the hall's controller, which the card
 * tests read back with opened.get(0). The room tests follow a room link from the hall instead.
 * Seats and cards are found by resource id or by the recursive find, and their texts are polled
 * with await because the data arrives from the server.
 */
package com.vellara.app.halfloveroom;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import com.vellara.app.ScreenTestSupport;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.halfloveroom.view.operationview.HalfLoveRoomOperationView;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.room.RoomActivity;
import com.vellara.app.widgets.halflovecard.HalfLoveCardView;
import com.vellara.app.widgets.tantancard.TanTanCardView;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import proto.model.HalfLoveProto;

/** The half-love and singer parts from the app's start: the hall's card stack, a half-love room's two seats, a singer room's seats. */
@RunWith(RobolectricTestRunner.class)
public class HalfLoveTest {
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is built on port 0, and its actual port is published as link.port before any
        // test runs.
        server = new ServerStandIn(0, new InputStreamReader(
                HalfLoveTest.class.getResourceAsStream("/halflove/server.json"), StandardCharsets.UTF_8));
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
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void theHallsHalfLoveCardShowsTheServersCardsOnTop() throws Exception {
        // The hall is the first controller in opened, added by @Before.
        Activity hall = opened.get(0).get();
        HalfLoveCardView[] card = new HalfLoveCardView[1];
        // The card view exists only once the hall's data has arrived, so the search is repeated
        // until it finds one.
        await(() -> (card[0] = find(hall.getWindow().getDecorView(), HalfLoveCardView.class)) != null);
        ViewGroup stack = card[0].findViewById(R.id.mRecyclerView);
        // Both cards from the server must be in the stack before the top one is read.
        await(() -> stack.getChildCount() == 2);
        // The first card is laid out last, on top.
        assertEquals("Bob sings for you", ((TextView) stack.getChildAt(1).findViewById(R.id.halfLoveDesTv)).getText().toString());
    }

    @Test
    public void theHallsSwipeCardShowsTheServersCardsOnTop() throws Exception {
        Activity hall = opened.get(0).get();
        RecyclerView cards = hall.findViewById(com.vellara.app.modules.hall.R.id.rv_hall_cards);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Brings the second hall card into view so that its swipe card view gets created.
        cards.scrollToPosition(1);
        TanTanCardView[] card = new TanTanCardView[1];
        await(() -> (card[0] = find(hall.getWindow().getDecorView(), TanTanCardView.class)) != null);
        ViewGroup stack = card[0].findViewById(R.id.mRecyclerView);
        await(() -> stack.getChildCount() == 2);
        assertEquals("Bob sings for you", ((TextView) stack.getChildAt(1).findViewById(R.id.halfLoveDesTv)).getText().toString());
    }

    @Test
    public void aHalfLoveRoomShowsTheCompanionAndTheBossWhoStaysAnonymousUntilTheRoundSaysOtherwise() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=72");
        // Waits for the second seat's view to exist before any name is read.
        await(() -> room.findViewById(R.id.chairItemView1) != null);
        await(() -> "Bob".equals(seatName(room, R.id.chairItemView0)));
        // While no boss has been pushed, the second seat shows the anonymous-boss label instead of
        // a name.
        assertEquals("神秘老板", seatName(room, R.id.chairItemView1));

        // A round naming boss id 1003 is pushed as 220008, after which the second seat must show
        // that player's name.
        HalfLoveProto.HalfLoveInfo round = new HalfLoveProto.HalfLoveInfo();
        round.halfLoveId = 5;
        round.boss = new HalfLoveProto.HalfLoveUser();
        round.boss.id = 1003;
        server.push(220008, round);
        await(() -> "Carol".equals(seatName(room, R.id.chairItemView1)));
    }

    @Test
    public void aHalfLoveRoomsBottomBarOpensTheSeatedPlayersMicrophone() throws Exception {
        // The recording permission is granted before the room is entered; after that, the test
        // only waits for the server to see SetChairSpeakOnOff.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=76");
        await(() -> find(room.getWindow().getDecorView(), HalfLoveRoomOperationView.class) != null);
        await(() -> server.served.contains("room.RoomExtObj.SetChairSpeakOnOff"));
    }

    @Test
    public void aSingerRoomShowsItsSeatsWithTheHostFirst() throws Exception {
        Activity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=75");
        await(() -> room.findViewById(com.vellara.app.singerroom.R.id.rvSingerChairs) != null);
        ViewGroup seats = room.findViewById(com.vellara.app.singerroom.R.id.rvSingerChairs);
        // All nine seat views must exist, and the first must show the host, before the other seats
        // are read.
        await(() -> seats.getChildCount() == 9 && "Bob".equals(name(seats.getChildAt(0))));
        // The second seat's name text is empty, so no player sits there.
        assertEquals("", name(seats.getChildAt(1)));
        assertEquals("Carol", name(seats.getChildAt(8)));
    }

    /**
     * Reads the head-name text inside a seat view, and throws if the view lacks that id.
     */
    private static String name(View seat) {
        return ((TextView) seat.findViewById(R.id.tv_gv_head_name)).getText().toString();
    }

    private static String seatName(Activity activity, int seat) {
        return name(activity.findViewById(seat));
    }

    /**
     * Searches depth-first, checking the view itself before its children in order. Returns the
     * first match, or null when no view in the tree has that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

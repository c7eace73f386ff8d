/*
 * Drives room screens through Robolectric against a ServerStandIn built from /seats/server.json,
 * whose port is published as the link.port system property before any test runs. Each test starts
 * logged in on the hall, enters a room through follow, then clicks views and polls with await
 * until the server's served call list, a pushed message or the view tree shows the expected state.
 * Activity controllers a test starts are collected in opened, so the after-step can dismiss
 * leftover dialogs, leave the room, log out and close them. The login, opening, link-following and
 * waiting helpers come in through the static import of ScreenTestSupport.
 */
package com.vellara.app.room.seats;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vellara.app.ScreenTestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.RoomActivity;
import com.vellara.server.ServerStandIn;
import com.talrelin.miya.fleetroom.view.FleetRoomOperationView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import proto.message.ProtoCommon;
import proto.messages.FleetProto;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The room's seats beyond the plain grid, from the app's start: the links between seated intimate
 * friends; the fleet room's guide to its boss seat, the start animation of a fleet that sets off and
 * the captain's fleet panel; the e-sport room's match widget; the owner's seat menu (locks, mic ban) and
 * the seat queue.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatsTest {
    /**
     * Shared by every test of the class: it is created once before the first test and stopped
     * after the last.
     */
    private static ServerStandIn server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty for every test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server follows the JSON script from the test resources; its chosen port is read back
        // with getPort below.
        server = new ServerStandIn(0, new InputStreamReader(
                RoomSeatsTest.class.getResourceAsStream("/seats/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The app's connection is stopped before the server, so no link is left open to a server
        // that is gone when the next test class starts.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logInOnTheHall() throws Exception {
        // Each test begins logged in and on the hall screen, the same starting point for every
        // room it follows.
        logInAlice(server);
        open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));
    }

    @After
    public void leaveAndLogOut() throws Exception {
        // Seat menus and confirm dialogs a test leaves open are dismissed before the room is left
        // and the activities are torn down.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void seatedIntimateFriendsSideBySideAreLinkedOnTheSeatGrid() throws Exception {
        // The intimate request to player 1002 must reach the server before the reply below, which
        // answers that request; the wait checks the served call list for ApplyIntimate.
        ServiceCenter.get(IIntimateService.class).applyIntimate(1002, 7, 1, false);
        await(() -> server.served.contains("intimate.IntimateExtObj.ApplyIntimate"));
        // Player 1002 accepts 1001's request on the server, so the bond exists before the room is
        // entered.
        server.replyIntimate(1002, 1001, true);
        RoomActivity room = follow(91);
        // Only the first link animation is expected on the grid; the second stays gone.
        View link = room.findViewById(R.id.lottieView1);
        await(() -> link.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.lottieView2).getVisibility());
    }

    @Test
    public void theFleetRoomsToolsButtonShowsTheGuideWhoseButtonTakesTheBossSeat() throws Exception {
        RoomActivity room = follow(92);
        // The operation view becomes a FleetRoomOperationView once the room turns out to be a
        // fleet room; the tools button is clicked only after that.
        await(() -> room.findViewById(R.id.room_operation_view) instanceof FleetRoomOperationView);
        room.findViewById(R.id.ibt_tools).performClick();
        View guide = room.findViewById(R.id.fleetRoomGuideView);
        await(() -> guide.getVisibility() == View.VISIBLE);
        guide.findViewById(R.id.btnSitChair).performClick();
        // The guide hides at once on the click, with no wait; taking the seat is asynchronous, so
        // the chair lookup below is polled until it reports chair 8 for player 1001.
        assertEquals(View.GONE, guide.getVisibility());
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().findChairIdByPlayerId(1001) == 8);
    }

    @Test
    public void aFleetThatSetsOffPlaysTheStartAnimationWithItsGameAndPlayers() throws Exception {
        RoomActivity room = follow(92);
        // A fleet with a game name and a two-player team, pushed as message 120007, stands for a
        // fleet that sets off; only the name fields are set.
        FleetProto.FleetInfo fleet = new FleetProto.FleetInfo();
        fleet.gameName = "Kings";
        fleet.teamList = new ProtoCommon.PlayerInfo2[]{player("Bob"), player("Carol")};
        server.push(120007, fleet);
        View anim = room.findViewById(R.id.clAnimView);
        await(() -> anim.getVisibility() == View.VISIBLE);
        assertEquals("Kings", ((TextView) room.findViewById(R.id.tvGameName)).getText().toString());
        RecyclerView players = room.findViewById(R.id.rvPlayers);
        // The players list fills after the animation shows, so its count of 2 is polled rather
        // than asserted.
        await(() -> players.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theCaptainTakesAMemberOutOfHisFleetAndTheFleetPanelNoLongerListsHim() throws Exception {
        RoomActivity room = follow(94);
        // The team panel may not exist yet when the room opens, so both the lookup and isShown are
        // checked.
        await(() -> room.findViewById(R.id.clTeamInfo) != null && room.findViewById(R.id.clTeamInfo).isShown());
        RecyclerView team = room.findViewById(R.id.rvTeamPlayers);
        await(() -> "[Alice, Carol]".equals(names(team)));
        // Robolectric gives a RecyclerView no layout pass of its own; measuring it at 480 wide and
        // up to 400 high and laying it out creates the view holders that
        // findViewHolderForAdapterPosition needs.
        team.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        team.layout(0, 0, 480, 400);
        // Position 1 is the second member of the list waited for above.
        team.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A one-element array lets the polling lambda hand back the dialog it found, since a
        // lambda can only capture effectively final locals.
        Dialog[] asked = new Dialog[1];
        await(() -> (asked[0] = ShadowDialog.getLatestDialog()) != null && asked[0].isShowing());
        assertEquals("移出", ((TextView) asked[0].findViewById(R.id.tv_submit)).getText().toString());
        asked[0].findViewById(R.id.tv_submit).performClick();
        await(() -> "[Alice]".equals(names(team)));
        // The panel shrinks only after the server has handled the removal call.
        assertTrue(server.served.contains("fleet.FleetExtObj.RemoveFleetPlayer"));
    }

    @Test
    public void theESportRoomsMatchWidgetShowsTheRoomsMatchAndSignsThePlayerUp() throws Exception {
        RoomActivity room = follow(93);
        await(() -> room.findViewById(R.id.room_esport_view) != null);
        TextView button = room.findViewById(R.id.eventBtn);
        // The sign-up button's text arrives with the match data, so it is polled before the game
        // name is checked.
        await(() -> "立即报名，稍后截止".equals(button.getText().toString()));
        assertEquals("Weekend cup", ((TextView) room.findViewById(R.id.gameNameTv)).getText().toString());
        button.performClick();
        Dialog[] asked = new Dialog[1];
        await(() -> (asked[0] = ShadowDialog.getLatestDialog()) != null && asked[0].isShowing());
        // Confirming the dialog sends the registration; success shows as a toast once the server
        // has answered.
        asked[0].findViewById(R.id.tv_submit).performClick();
        await(() -> server.served.contains("bountygame.BountyGameExtObj.BountyRegister"));
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOwnerLocksASeatWhichShowsLockedRefusesASitAndOffersUnlock() throws Exception {
        RoomActivity room = follow(96);
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        // Position 2 of seat 1's admin menu is the entry this test relies on to lock the seat.
        menu(seats, 1).performItemClick(null, 2, 2);
        await(() -> locked(seats, 1));
        // The bottom bar's take-a-seat asks for the first free seat: the locked one.
        room.findViewById(R.id.room_operation_view).findViewById(R.id.fl_operation).performClick();
        // The locked seat refuses the sit with a toast.
        await(() -> "该麦位已锁定".equals(ShadowToast.getTextOfLatestToast()));
        // Once seat 1 is locked, the first entry of its menu is the unlock text.
        assertEquals("解锁麦位", menu(seats, 1).getAdapter().getItem(0));
    }

    @Test
    public void theOwnerLocksAllSeatsThenUnlocksThemAll() throws Exception {
        ViewGroup seats = follow(96).findViewById(R.id.gv_player_list);
        // Position 3 of the menu locks every seat; seats 2 and 7 are checked as samples, and
        // position 1 of seat 7's menu then unlocks them all.
        menu(seats, 2).performItemClick(null, 3, 3);
        await(() -> locked(seats, 2) && locked(seats, 7));
        menu(seats, 7).performItemClick(null, 1, 1);
        await(() -> !locked(seats, 2) && !locked(seats, 7));
    }

    @Test
    public void theOwnersMicBanShowsOnTheSeatedPlayersSeat() throws Exception {
        ViewGroup seats = follow(96).findViewById(R.id.gv_player_list);
        // Position 4 of the menu of seat 0, which has a seated player, bans the mic; the flag
        // shows on that seat.
        menu(seats, 0).performItemClick(null, 4, 4);
        await(() -> seats.getChildAt(0).findViewById(R.id.iv_ban_mic_flag).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFleetRoomsSeatButtonQueuesThePlayerWhomTheRankListShows() throws Exception {
        RoomActivity room = follow(97);
        await(() -> room.findViewById(R.id.room_operation_view) instanceof FleetRoomOperationView);
        // In this fleet room the bottom bar's button queues the player and opens the rank dialog
        // fragment.
        room.findViewById(R.id.room_operation_view).findViewById(R.id.fl_operation).performClick();
        await(() -> room.getSupportFragmentManager().findFragmentByTag("RankMicDialogFragment") != null);
        AlertDialog list = (AlertDialog) ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("RankMicDialogFragment")).getDialog();
        // The dialog's message is filled asynchronously, so it is polled until it holds the queued
        // player's name.
        await(() -> "Alice".equals(((TextView) list.findViewById(android.R.id.message)).getText().toString()));
    }

    /** The owner taps a seat, half a second after his last tap, and gets its admin menu. */
    private static ListView menu(ViewGroup seats, int seat) throws Exception {
        // The dialog shown before the tap is remembered, so the wait below accepts only a new
        // dialog and never a menu from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        // 600 ms of looper time is more than the half second, so a menu opened just before does
        // not swallow this tap.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        seats.getChildAt(seat).performClick();
        Dialog[] menu = new Dialog[1];
        await(() -> (menu[0] = ShadowDialog.getLatestDialog()) != before && menu[0].isShowing());
        return menu[0].findViewById(R.id.lv_chair_admin_items);
    }

    private static boolean locked(ViewGroup seats, int seat) {
        // A seat counts as locked only when its head image was created from the skin's lock
        // drawable; a seat with no drawable counts as unlocked.
        ImageView head = seats.getChildAt(seat).findViewById(R.id.civ_gv_head_img);
        return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() == com.vellara.skin.R.drawable.lock;
    }

    /**
     * Only the name is set; other fields keep their defaults.
     */
    private static ProtoCommon.PlayerInfo2 player(String name) {
        ProtoCommon.PlayerInfo2 player = new ProtoCommon.PlayerInfo2();
        player.name = name;
        return player;
    }

    /** The names of the fleet panel's members. */
    private static String names(RecyclerView team) {
        List<String> names = new ArrayList<>();
        // The cast assumes the panel's adapter is a FleetTeamAdapter holding PlayerInfo2 items;
        // any other type throws ClassCastException.
        for (Object p : ((com.vellara.app.room.fleet.fleetteamview.FleetTeamAdapter) team.getAdapter()).getItems()) {
            names.add(((ProtoCommon.PlayerInfo2) p).name);
        }
        // List.toString gives the bracketed form the tests compare against, e.g. two members give
        // "[Alice, Carol]".
        return names.toString();
    }

    private RoomActivity follow(long roomId) throws Exception {
        // The room opens from a deep link carrying the room id; the wait for isEnterRoom means
        // callers get a room whose session has entered.
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=" + roomId);
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
        return room;
    }
}

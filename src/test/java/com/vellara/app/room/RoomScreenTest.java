package com.vellara.app.room;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellara.app.ScreenTestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.mate.view.operationview.MateOperationView;
import com.talrelin.miya.module.cp.template.CpTemplateChair;
import com.talrelin.miya.fleetroom.view.FleetRoomOperationView;
import com.vellara.app.gangup.view.GangUpChairItemView;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.user.ui.mewo.zone.MyZoneActivity;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.api.FleetService2;
import com.vellara.server.ServerStandIn;
import com.tencent.qgame.animplayer.AnimView;

import pb.nano.GiftProto;

import org.greenrobot.eventbus.Subscribe;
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

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The room screen from the app's start: a logged-in player follows a room link from the hall and
 * the room screen shows the room and its seats as the server stand-in has them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {
    /**
     * Shared by every test of the class; its served list records each request name the app sent,
     * across all tests.
     */
    private static ServerStandIn server;
    /**
     * Controllers of the activities opened in one test, in opening order; open appends to it and
     * the teardown hands the whole list to ScreenTestSupport.leaveAndLogOut.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Built once per class from the room_screen resource; its port is published before any
        // test opens a screen, so it must happen here and not in @Before.
        server = new ServerStandIn(0, new InputStreamReader(
                RoomScreenTest.class.getResourceAsStream("/room_screen/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logInOnTheHall() throws Exception {
        // Runs before each test, so every test starts from a fresh login and a hall screen.
        logInAlice(server);
        open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));
    }

    @After
    public void leaveAndLogOut() throws Exception {
        // A dialog still showing is dismissed so the next test's ShadowDialog.getLatestDialog
        // checks cannot find a leftover one.
        Dialog open = ShadowDialog.getLatestDialog();
        if (open != null && open.isShowing()) open.dismiss();
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void aRoomLinkOpensTheRoomScreenWithTheRoomAndItsSeats() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        // The room name comes from the server data, so the test polls until it arrives rather than
        // reading it at once.
        await(() -> "Bob's room".equals(text(room, R.id.tv_name_room)));
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        // Waits for all eight seat views and for the host in seat 0; a child count alone would
        // pass before the seats are filled.
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        // Seat 1 has no player, so its name view is empty.
        assertEquals("", seatName(seats, 1));
        assertEquals("ID 62", text(room, R.id.tv_roomId));
        // The loading cover goes away only after the room has loaded.
        await(() -> room.findViewById(R.id.flLoading).getVisibility() == View.GONE);
    }

    @Test
    public void aTapOnAFreeSeatSeatsThePlayerThere() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        // Child 3 is a free seat; seats 0 and 1 are the only ones checked elsewhere in this test.
        seats.getChildAt(3).performClick();
        // The seat shows the player once the server's seat push has told the room.
        await(() -> "Alice".equals(seatName(seats, 3)));
        // Confirms the tap went to the server as a sit request and was not only drawn locally.
        assertTrue(server.served.contains("room.RoomExtObj.SitChair"));
    }

    @Test
    public void aSeatsCardShowsAgainAfterItsWayToTheZone() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        seats.getChildAt(3).performClick();
        await(() -> "Alice".equals(seatName(seats, 3)));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);   // past the seats' double-tap guard
        seats.getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.visiting_card_home_tv).performClick();
        // A one-slot array lets the await lambda store the found intent, since a lambda cannot
        // assign a local variable.
        Intent[] zone = new Intent[1];
        await(() -> (zone[0] = started(MyZoneActivity.class.getName())) != null);
        // The zone screen is opened by hand from the captured intent, as Robolectric does not
        // start it on its own.
        open(opened, MyZoneActivity.class, zone[0]);
        // Removes the zone screen from opened and tears it down, so the room is back in front and
        // the teardown does not touch it again.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Lets the double-tap guard pass again before the second card is asked for.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        seats.getChildAt(3).performClick();
        // The card must show the seated player's name, which shows a card opens again after the
        // round trip to the zone.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && "Alice".contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.visiting_card_name_tv)).getText()));
    }

    @Test
    public void theTopBarsExitLeavesTheRoomAndFreesTheSeat() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        seats.getChildAt(3).performClick();
        await(() -> "Alice".equals(seatName(seats, 3)));
        // The search is scoped to the top bar because the bottom bar has a view with the same
        // fl_operation id and a plain findViewById would return whichever comes first.
        room.findViewById(R.id.roomToolBarView).findViewById(R.id.fl_operation).performClick();
        // Runs the posted work so the menu holding tv_exit_room is shown before it is looked up.
        ShadowLooper.idleMainLooper();
        room.findViewById(R.id.tv_exit_room).performClick();
        await(room::isFinishing);
        assertTrue(server.served.contains("room.RoomExtObj.LeaveRoom"));
        // 1001 is the logged-in player's id, the same id the chat test expects on the player's own
        // line, so no seat of room 62 may still hold it.
        assertFalse(server.seats(62).containsValue(1001L));
        assertFalse(ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
    }

    @Test
    public void theTopBarsBackClosesTheScreenAndKeepsThePlayerInTheRoom() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        // Waits until the session reports the player in the room; otherwise the last assertion
        // could pass or fail by timing.
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
        room.findViewById(R.id.layout_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        // Back only finishes the activity; the room session stays entered.
        assertTrue(ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
    }

    @Test
    public void aFleetRoomShowsItsTemplatesSeatsWithSeatEightBesideTheHostsAndATapTakesTheSeatShown() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=64");
        // The fleet template's seat list appears only after the room type is known, so it is
        // awaited before it is captured.
        await(() -> room.findViewById(R.id.rvChairs) != null);
        ViewGroup seats = room.findViewById(R.id.rvChairs);
        // Nine seat views, with the host's name at view position 1.
        await(() -> seats.getChildCount() == 9 && "Bob".equals(seatName(seats, 1)));
        assertEquals("", seatName(seats, 2));
        seats.getChildAt(2).performClick();
        await(() -> "Alice".equals(seatName(seats, 2)));
        // View position 2 maps to chair id 1, so the layout order differs from the chair ids and
        // the session is checked by chair id.
        assertEquals(1, ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().findChairIdByPlayerId(1001));
    }

    @Test
    public void aGangUpRoomShowsItsTemplatesSeats() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=65");
        await(() -> room.findViewById(R.id.rvGangupChairs) != null);
        ViewGroup seats = room.findViewById(R.id.rvGangupChairs);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        // Each seat of a gang-up room is drawn by GangUpChairItemView.
        assertTrue(seats.getChildAt(0) instanceof GangUpChairItemView);
        assertEquals("", seatName(seats, 1));
    }

    @Test
    public void aGangUpRoomShowsTheBountyMatchItPlaysForAboveItsSeats() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=65");
        // Null is checked first because the gang-up panel is added only once the room data is in.
        await(() -> room.findViewById(R.id.room_gangup_view) != null && room.findViewById(R.id.room_gangup_view).isShown());
        assertEquals("Weekend cup", text(room, R.id.gameNameTv));
        assertEquals("ID:9 - 2", text(room, R.id.gameIdTv));
        // The bounty, game and button texts are exact strings built from the server's match data
        // and the app's own labels.
        assertEquals("100元/淘汰", text(room, R.id.bountyValueTv));
        assertEquals("报名参赛", text(room, R.id.eventBtn));
        // The add-bounty view stays hidden for this player in this room.
        assertFalse(room.findViewById(R.id.room_add_bounty_view).isShown());
    }

    @Test
    public void aFleetRoomsTakeASeatButtonAsksForTheBossSeatAndSaysWhenItIsTaken() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=64");
        // The bottom button belongs to the fleet room's own operation view only once the template
        // has swapped it in.
        await(() -> room.findViewById(R.id.room_operation_view) instanceof FleetRoomOperationView);
        await(() -> "互动".equals(text(room, R.id.tvMicRankTxt)));
        room.findViewById(R.id.fl_operation).performClick();
        // The toast is shown during the click itself, so no wait is needed before reading it.
        assertEquals("正在接待其他老板，请稍等", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFleetRoomsEntranceOffersTheFleetListAndANewFleetToAPlayerTheServerLetsDrive() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=64");
        // The fleet icons show only after the driver query comes back, which is checked just
        // below.
        await(() -> room.findViewById(R.id.ivIcon1).isShown());
        assertTrue(server.served.contains("fleet.FleetExtObj.GetPlayerIsDriver"));
        assertTrue(room.findViewById(R.id.ivIcon2).isShown());
        assertFalse(room.findViewById(R.id.tvFleetStartedTime).isShown());
    }

    @Test
    public void aFleetRoomShowsTheFleetPublishedThereAndItsJoinButtonAsksTheServerToJoin() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=64");
        await(() -> room.findViewById(R.id.clTeamInfo) != null && room.findViewById(R.id.clTeamInfo).isShown());
        // The join button's label holds a line break between its two characters.
        assertEquals("上\n车", text(room, R.id.tvStart));
        room.findViewById(R.id.tvStart).performClick();
        // Only the request is checked here; the accepted-invite test covers a join that succeeds.
        await(() -> server.served.contains("fleet.FleetExtObj.JoinFleet"));
    }

    @Test
    public void anAcceptedFleetInviteJoinsTheFleet() throws Exception {
        // The invite is pushed with command 120012; its fleetId of 7 is checked against the fleet
        // session after accepting.
        proto.messages.FleetProto.FleetInvite invite = new proto.messages.FleetProto.FleetInvite();
        invite.leader = new proto.message.ProtoCommon.PlayerInfo2();
        invite.leader.name = "Bob";
        invite.msg = "Come along";
        invite.fleetId = 7;
        // The condition asks for btnAccept so a dialog of another kind cannot end the pushing
        // early.
        pushUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept) != null, 120012, invite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Come along", ((TextView) dialog.findViewById(R.id.tvInviteMsg)).getText().toString());
        dialog.findViewById(R.id.btnAccept).performClick();
        await(() -> "成功加入车队".equals(ShadowToast.getTextOfLatestToast()));
        // After accepting, the fleet session holds the invite's fleet id, 7.
        assertEquals(7, ServiceCenter.get(FleetService2.class).getFleetSession().getFleetInfo().fleetId);
        // Accepting also closes the invite dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theVisitingCardOfAFleetsCaptainInAFleetRoomShowsHisFleetAndItsJoinAsksTheServer() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=64");
        await(() -> room.findViewById(R.id.clTeamInfo) != null && room.findViewById(R.id.clTeamInfo).isShown());
        ViewGroup seats = room.findViewById(R.id.rvChairs);
        await(() -> seats.getChildCount() == 9 && "Bob".equals(seatName(seats, 1)));
        seats.getChildAt(1).performClick();
        // Waits for the card that carries the fleet view, since a card may show before its fleet
        // part is added.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.visiting_card_fleet_view) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        View fleet = card.findViewById(R.id.visiting_card_fleet_view);
        TextView operate = card.findViewById(R.id.tvOperate);
        // The fleet part and its join label arrive after the card opens, so both are polled.
        await(() -> fleet.getVisibility() == View.VISIBLE && "加入".contentEquals(operate.getText()));
        // The captain's fleet lists five players from the server data.
        assertEquals(5, ((RecyclerView) card.findViewById(R.id.rvTeamPlayers)).getAdapter().getItemCount());
        // Counts earlier JoinFleet requests first, since served keeps those from other tests and a
        // contains check would pass without this tap.
        int joins = java.util.Collections.frequency(server.served, "fleet.FleetExtObj.JoinFleet");
        operate.performClick();
        await(() -> java.util.Collections.frequency(server.served, "fleet.FleetExtObj.JoinFleet") > joins);
    }

    @Test
    public void aCpRoomShowsItsTemplatesSeats() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=69");
        // A CP room puts its seats inside CpTemplateChair, so the seat grid is searched inside
        // that view.
        await(() -> room.findViewById(R.id.room_chairs_view) instanceof CpTemplateChair);
        ViewGroup seats = room.findViewById(R.id.room_chairs_view).findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        assertEquals("", seatName(seats, 1));
    }

    @Test
    public void anESportRoomShowsItsTemplatesSeatsWithTheHostAloneInTheFirstRow() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=66");
        await(() -> room.findViewById(R.id.esport_room_chairs_view) != null);
        ViewGroup seats = room.findViewById(R.id.esport_room_chairs_view).findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 9 && "Bob".equals(seatName(seats, 0)));
        // The host's seat view is as wide as the whole grid, so it sits alone in the first row.
        assertEquals(seats.getWidth(), seats.getChildAt(0).getWidth());
        // Views 1 and 4 share a top edge, so the next row holds at least four seats: nine seats in
        // all.
        assertEquals(seats.getChildAt(1).getTop(), seats.getChildAt(4).getTop());
    }

    @Test
    public void aMateRoomShowsTheHostsSeatOverSixMateSeatsAndATapTakesOne() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=67");
        await(() -> room.findViewById(R.id.mateChairView1) != null);
        // The mate room's host sits in topChairView, a view found by id and not by position.
        await(() -> "Bob".equals(seatName(room, R.id.topChairView)));
        assertEquals("虚位以待", text(room.findViewById(R.id.mateChairView6), R.id.tv_chair_status));
        assertTrue(room.findViewById(R.id.room_operation_view) instanceof MateOperationView);
        // Tapping mateChairView2 ends up as chair id 2 in the session, unlike the fleet room's
        // shifted ids.
        room.findViewById(R.id.mateChairView2).performClick();
        await(() -> "Alice".equals(seatName(room, R.id.mateChairView2)));
        assertEquals(2, ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().findChairIdByPlayerId(1001));
    }

    @Test
    public void theMateRoomsOwnerMovesTheRoundToItsNextStage() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=68");
        // The owner's next-step button is shown only once room 68 has loaded as the owner's mate
        // room.
        await(() -> room.findViewById(R.id.btnNextStep) != null && room.findViewById(R.id.btnNextStep).getVisibility() == View.VISIBLE);
        RecyclerView steps = room.findViewById(R.id.rvStep);
        // Four step views, with the first one selected at the start.
        await(() -> steps.getChildCount() == 4 && steps.getChildAt(0).isSelected());
        room.findViewById(R.id.btnNextStep).performClick();
        // After one tap the selection moves from step 0 to step 1.
        await(() -> steps.getChildAt(1).isSelected() && !steps.getChildAt(0).isSelected());
        assertTrue(server.served.contains("makefriend.MakeFriendExtObj.MakeFriendNextStep"));
    }

    /**
     * Reads the name view inside a seat view found by its own id, for layouts whose seats are not
     * children of one grid.
     */
    private static String seatName(Activity room, int seat) {
        return text(room.findViewById(seat), R.id.tv_gv_head_name);
    }

    /**
     * Reads a text view inside a given view, so the lookup stays within one seat or panel.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theBottomBarsTakeASeatButtonSeatsThePlayerOnTheFirstFreeSeat() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        ViewGroup seats = room.findViewById(R.id.gv_player_list);
        await(() -> seats.getChildCount() == 8 && "Bob".equals(seatName(seats, 0)));
        // The button's label before the player sits down.
        assertEquals("上麦", text(room, R.id.tvMicRankTxt));
        room.findViewById(R.id.fl_operation).performClick();
        // Seat 0 holds the host, so the first free seat is view position 1.
        await(() -> "Alice".equals(seatName(seats, 1)));
        // Seated, the player has a microphone button.
        await(() -> room.findViewById(R.id.ibt_mike).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChatLineTypedInTheInputIsSentIntoTheRoom() throws Exception {
        // The subscriber is registered before the screen opens and always unregistered in finally,
        // so it cannot collect lines in later tests.
        Talk talk = new Talk();
        EventBus.register(talk);
        try {
            EditText input = openChatInput();
            input.setText("hello all");
            ((View) input.getParent()).findViewById(R.id.enter).performClick();
            await(() -> !talk.lines.isEmpty());
            assertEquals("hello all", talk.lines.get(0).getContent());
            // The sent line carries the logged-in player's id, 1001.
            assertEquals(1001, talk.lines.get(0).getId());
            // The input is cleared once the line has been sent.
            assertEquals("", input.getText().toString());
        } finally {
            EventBus.unregister(talk);
        }
    }

    @Test
    public void aQuickSpeechLineOfTheRoomIsSentByATap() throws Exception {
        Talk talk = new Talk();
        EventBus.register(talk);
        try {
            RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
            ViewGroup lines = room.findViewById(R.id.rvSpeechList);
            // The room's quick-speech list has two lines; the second one is tapped.
            await(() -> lines.isShown() && lines.getChildCount() == 2);
            assertEquals("nice song", ((TextView) lines.getChildAt(1)).getText().toString());
            lines.getChildAt(1).performClick();
            await(() -> !talk.lines.isEmpty());
            assertEquals("nice song", talk.lines.get(0).getContent());
        } finally {
            EventBus.unregister(talk);
        }
    }

    @Test
    public void aGiftSentInTheRoomShowsOnTheGiftTicker() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        await(() -> room.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        GiftProto.GiftBroadcast gift = new GiftProto.GiftBroadcast();
        gift.giftId = 1;
        gift.giftNum = 1;
        gift.num = 1;
        gift.senderId = 1002;
        gift.senderName = "Bob";
        gift.receiverId = 1001;
        gift.receiverName = "Alice";
        gift.roomId = 62;
        GiftProto.GiftBroadcastList sent = new GiftProto.GiftBroadcastList();
        sent.items = new GiftProto.GiftBroadcast[]{gift};
        // The ticker is looked up before pushing, as pushUntil's condition reads its first child.
        ViewGroup ticker = room.findViewById(R.id.room_gift_tips);
        // Gift id 1 shows as Rose in the ticker text; the push is resent every half second until
        // that exact text shows.
        pushUntil(() -> ticker.isShown() && ticker.getChildCount() > 0
                && ((TextView) ticker.getChildAt(0)).getText().toString().equals("Bob 送给 Alice Rose x1"), 400101, sent);
    }

    @Test
    public void aGiftSentToAllRoomsFliesAcrossTheRoomScreen() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        await(() -> room.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        GiftProto.GiftBroadcast gift = new GiftProto.GiftBroadcast();
        gift.giftId = 1;
        gift.giftNum = 3;
        gift.num = 3;
        gift.senderId = 1002;
        gift.senderName = "Bob";
        gift.receiverId = 1003;
        gift.receiverName = "Carol";
        // The gift names room 63 and sets isAllRoom, yet is still pushed into room 62, where the
        // player is.
        gift.roomId = 63;
        gift.isAllRoom = true;
        GiftProto.GiftBroadcastList sent = new GiftProto.GiftBroadcastList();
        sent.items = new GiftProto.GiftBroadcast[]{gift};
        pushUntil(() -> {
            TextView sender = room.findViewById(com.vellara.app.gift.R.id.tvSenderName);
            return sender != null && sender.isShown() && sender.getText().toString().equals("Bob");
        }, 400101, sent);
        assertEquals("Carol", ((TextView) room.findViewById(com.vellara.app.gift.R.id.tvReceiverName)).getText().toString());
        // The count text is built from the gift's count of 3.
        assertEquals("x 3", ((TextView) room.findViewById(com.vellara.app.gift.R.id.tvGiftNum)).getText().toString());
    }

    @Test
    public void aBlankChatLineIsNotSent() throws Exception {
        EditText input = openChatInput();
        // served is shared across tests, so SendChat requests made so far are counted first and
        // compared afterwards.
        long sent = server.served.stream().filter("room.RoomExtObj.SendChat"::equals).count();
        input.setText("   ");
        ((View) input.getParent()).findViewById(R.id.enter).performClick();
        // Whitespace-only input is refused with a toast and cleared instead of being sent.
        assertEquals("请发送有效内容", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(sent, server.served.stream().filter("room.RoomExtObj.SendChat"::equals).count());
    }

    @Test
    public void anEmojiPickedInTheEmojiPanelGoesIntoTheChatLine() throws Exception {
        EditText input = openChatInput();
        input.setText("hi ");
        View line = (View) input.getParent();
        line.findViewById(R.id.iv_expression).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup[] grid = new ViewGroup[1];
        // The grid is captured in a one-slot array from inside the lambda; more than two children
        // are needed because child 2 is picked.
        await(() -> (grid[0] = dialog.findViewById(R.id.rcvEmoji)) != null && grid[0].isShown() && grid[0].getChildCount() > 2);
        ViewGroup emojis = grid[0];
        String emoji = ((TextView) emojis.getChildAt(2)).getText().toString();
        emojis.getChildAt(2).performClick();
        // The picked emoji is appended to the text already typed.
        await(() -> ("hi " + emoji).equals(input.getText().toString()));
    }

    @Test
    public void aTalkRoomShowsItsTopicOverItsAnimatedBackgroundAndItsOwnerEditsTheTopic() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=80");
        await(() -> "Tonight: jazz".equals(text(room, R.id.tvTopic1)) && room.findViewById(R.id.roomTopicView).isShown());
        ViewGroup background = room.findViewById(R.id.flMp4AnimationViewContainer);
        // The animated background is a single AnimView, and it must be playing.
        await(() -> background.getChildCount() == 1 && ((AnimView) background.getChildAt(0)).isRunning());
        room.findViewById(R.id.roomTopicView).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etTopic)).setText("Tomorrow: blues");
        // Saving sends the topic to the server and closes the editor once the new topic shows.
        editor.findViewById(R.id.tvTopicSave).performClick();
        await(() -> "Tomorrow: blues".equals(text(room, R.id.tvTopic1)) && !editor.isShowing());
        assertTrue(server.served.contains("room.RoomExtObj.EditRoomTopic"));
    }

    @Test
    public void theHourRankChipShowsTheRoomsPlaceAndItsScore() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=80");
        // The rank chip shows the room's place, 3, from the server data.
        await(() -> "3".equals(text(room, R.id.tvIndex)) && room.findViewById(R.id.roomHourRankView).isShown());
        assertEquals("距上一名1.2W", text(room, R.id.tvRankValue));
        // The other rank view stays gone while the chip is shown.
        assertEquals(View.GONE, room.findViewById(R.id.hourRoomRank).getVisibility());
    }

    @Test
    public void aRoomInAPkShowsThePkPanelWithBothRoomsAndTheirScores() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=81");
        // Room 81 is in a PK, and its panel shows both room names.
        await(() -> room.findViewById(R.id.roomGamePkView).isShown() && "PK room".equals(text(room, R.id.leftRoomNameTv)));
        assertEquals("Bob's room", text(room, R.id.rightRoomNameTv));
        assertEquals("300", text(room, R.id.leftPkValeTv));
        assertEquals("100", text(room, R.id.rightPkValeTv));
        // The scores come from this request, which the room makes on entry.
        assertTrue(server.served.contains("roompk.RoomPkExtObj.GetRoomCurrencyPkInfo"));
    }

    @Test
    public void theRoomsWishGiftsShowHowFarTheyAreDonatedEachCountingUpToItsRequest() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=81");
        View done = room.findViewById(R.id.vCurProgress);
        await(() -> room.findViewById(R.id.roomWishGiftsView).isShown() && room.findViewById(R.id.clProgress).isShown());
        // The progress bar's width is a percent of its constraint; a share of 4/7 is about 0.571
        // and is checked within 0.001.
        float share = ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) done.getLayoutParams()).matchConstraintPercentWidth;
        assertEquals(4f / 7, share, 0.001f);
    }

    /** Enters room 62 and opens the chat input from the bottom bar's chat entry. */
    private EditText openChatInput() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=62");
        // The chat entry sits in the bottom icons, which show only after loading is done.
        await(() -> room.findViewById(R.id.flLoading).getVisibility() == View.GONE
                && room.findViewById(R.id.room_rlt_bottom_icons).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.ll_chat).performClick();
        Dialog[] shown = new Dialog[1];
        // Waits for a dialog that has the message input, since another dialog could be the latest
        // one.
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && shown[0].findViewById(R.id.message) != null);
        return shown[0].findViewById(R.id.message);
    }

    /**
     * Reads the name of the seat at a view position in a seat grid; positions follow view order
     * and not chair ids.
     */
    private static String seatName(ViewGroup seats, int position) {
        return ((TextView) seats.getChildAt(position).findViewById(R.id.tv_gv_head_name)).getText().toString();
    }

    /**
     * Collects the chat lines posted on the app's EventBus while a test has it registered.
     */
    public static class Talk {
        /**
         * A copy-on-write list, since the subscriber adds lines while await keeps reading them.
         */
        final List<TalkMessage> lines = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void on(TalkMessage line) {
            lines.add(line);
        }
    }

    @Test
    public void aLockedRoomAsksForItsPasswordUntilTheRightOneIsGiven() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=63");
        // The locked room asks for its password right after the link is followed.
        Dialog asked = awaitDialog(null);
        ((EditText) asked.findViewById(R.id.et_room_password)).setText("0000");
        asked.findViewById(R.id.btn_room_password_confirm).performClick();
        // Passing the first dialog makes the wait accept only a new one, which shows that the
        // wrong 0000 brought the prompt back.
        Dialog again = awaitDialog(asked);
        // The refusal also shows a toast.
        await(() -> ShadowToast.getLatestToast() != null);
        ((EditText) again.findViewById(R.id.et_room_password)).setText("1234");
        again.findViewById(R.id.btn_room_password_confirm).performClick();
        // With the right password the room opens and shows its name.
        await(() -> "Locked room".equals(text(room, R.id.tv_name_room)));
    }

    @Test
    public void aRoomThatIsGoneClosesTheScreenWithTheServersWord() throws Exception {
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=99");
        // A room the server does not have finishes the screen, and the toast carries the server's
        // text.
        await(room::isFinishing);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a text view anywhere in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a showing dialog other than before and requires it to hold the password field, so
     * any other dialog fails the test.
     */
    private static Dialog awaitDialog(Dialog before) throws Exception {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0] != before && shown[0].isShowing());
        assertNotNull(shown[0].findViewById(R.id.et_room_password));
        return shown[0];
    }

    /**
     * Pushes to room 62 every half second until done: a gift broadcast heard before the gift list has come is
     * dropped (the list is asked for after the hall's data loads), as is one sent while the long link reopens.
     */
    private static void pushUntil(Callable<Boolean> done, int cmdId, com.google.protobuf.nano.MessageNano push) throws Exception {
        // next starts at 0, so the first pass pushes at once; after that a push goes out only when
        // 500 ms have gone by.
        long next = 0;
        // Sixty seconds in all, then the loop fails with an AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (System.currentTimeMillis() > next) {
                // Every push is sent with a roomid of 62, whatever room the message itself names.
                server.push(cmdId, push, java.util.Collections.singletonMap("roomid", "62"));
                next = System.currentTimeMillis() + 500;
            }
            // Runs 50 ms of main-thread work so the pushed message can reach the views; the short
            // sleep leaves the other threads time to work.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

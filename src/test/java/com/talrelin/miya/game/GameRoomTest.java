package com.talrelin.miya.game;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellara.app.ScreenTestSupport;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrelin.miya.game.ui.dialog.GameListDialog;
import com.talrelin.miya.game.ui.view.RoomGamePrepareView;
import com.vellara.app.R;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.room.RoomActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game room (template 81) from the app's start (which turns the games on): a player follows the room's
 * link from the hall, the room shows the game's prepare view with the game's seats as the server
 * has them, and the join button seats the player in the game; the owner of another room picks a game
 * from the mode gate's game list, and the room becomes its game room.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomTest {
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, data());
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
        server.setData(data());   // the rooms as the data file has them, and its answers
    }

    @Test
    public void aGameRoomShowsTheGamesSeatsAndTheJoinButtonSeatsThePlayerInTheGame() throws Exception {
        Activity room = enterTheGameRoom();
        // The game takes up to four; Bob sits on the first seat, ready.
        ViewGroup seats = room.findViewById(R.id.gameSitContainer);
        assertTrue(seats.getChildAt(0).isSelected());
        assertEquals("空位", ((TextView) seats.getChildAt(1)).getText().toString());

        room.findViewById(R.id.ivJoinGame).performClick();
        await(() -> room.findViewById(R.id.prepareButtonContainer).getVisibility() == View.VISIBLE);
        assertTrue(server.served.contains("game.GameExtObj.GameJoin"));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ivJoinGame).getVisibility());
        // The player took a free mic seat to join (the join does not wait for the seat's answer).
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().isPlayerOnChair(1001));
    }

    @Test
    public void aSecondTapWithinHalfASecondIsRefusedAndTheLeaveButtonGivesTheGameSeatBack() throws Exception {
        Activity room = enterTheGameRoom();
        room.findViewById(R.id.ivJoinGame).performClick();
        long joined = System.currentTimeMillis();   // after the join's tap, which starts the view's 500 ms window
        room.findViewById(R.id.ivExitGame).performClick();
        assertEquals("别点那么快啦~", ShadowToast.getTextOfLatestToast());
        await(() -> room.findViewById(R.id.prepareButtonContainer).getVisibility() == View.VISIBLE);
        assertFalse(server.served.contains("game.GameExtObj.GameJoinOut"));

        await(() -> System.currentTimeMillis() - joined > 500);
        room.findViewById(R.id.ivExitGame).performClick();
        await(() -> room.findViewById(R.id.ivJoinGame).getVisibility() == View.VISIBLE);
        assertTrue(server.served.contains("game.GameExtObj.GameJoinOut"));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.prepareButtonContainer).getVisibility());
    }

    @Test
    public void theOwnerPicksAGameFromTheServersGamesAndTheRoomBecomesItsGameRoom() throws Exception {
        ViewGroup list = openTheGameList();
        assertEquals("Draw and guess", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("Werewolf", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(1).performClick();
        await(() -> server.served.contains("room.RoomExtObj.ChangeRoomPattern"));
        assertTrue(server.served.contains("game.GameExtObj.GameCreateRoom"));
        // The server tells the room its new mode: the room shows the game's prepare view.
        Activity room = opened.get(opened.size() - 1).get();
        await(() -> room.findViewById(R.id.room_chairs_view) instanceof RoomGamePrepareView);
    }

    @Test
    public void aGameTheServerRefusesShowsItsMessageAndTheRoomKeepsItsMode() throws Exception {
        ViewGroup list = openTheGameList();
        JsonObject data = JsonParser.parseReader(data()).getAsJsonObject();
        JsonObject create = data.getAsJsonObject("calls").getAsJsonObject("game.GameExtObj.GameCreateRoom");
        create.addProperty("code", 500);
        create.addProperty("msg", "游戏维护中");
        int changes = java.util.Collections.frequency(server.served, "room.RoomExtObj.ChangeRoomPattern");
        server.setData(new StringReader(data.toString()));
        list.getChildAt(2).performClick();
        await(() -> "游戏维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(changes, java.util.Collections.frequency(server.served, "room.RoomExtObj.ChangeRoomPattern"));
        assertEquals(1, ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getRoomPattern());
    }

    /** The owner of room 86 taps the mode gate and picks the game mode; waits for the server's two games. */
    private ViewGroup openTheGameList() throws Exception {
        Activity room = follow(86);
        View gate = room.findViewById(R.id.choicePatternGateView);
        await(gate::isEnabled);
        gate.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.llRoomModes) != null);
        ViewGroup modes = ShadowDialog.getLatestDialog().findViewById(R.id.llRoomModes);
        await(() -> modes.getChildCount() == 2);
        modes.getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof GameListDialog);
        ViewGroup games = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) games.getChildAt(0);
        await(() -> list.getChildCount() == 3);
        return list;
    }

    private Activity follow(long roomId) throws Exception {
        return followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=" + roomId);
    }

    private static InputStreamReader data() {
        return new InputStreamReader(GameRoomTest.class.getResourceAsStream("/game/server.json"), StandardCharsets.UTF_8);
    }

    /** Follows the game room's link from the hall and waits for the game's seats. */
    private Activity enterTheGameRoom() throws Exception {
        Activity room = follow(85);
        await(() -> room.findViewById(R.id.room_chairs_view) instanceof RoomGamePrepareView);
        ViewGroup seats = room.findViewById(R.id.gameSitContainer);
        await(() -> seats.getChildCount() == 4 && "Bob".equals(((TextView) seats.getChildAt(0)).getText().toString()));
        return room;
    }
}

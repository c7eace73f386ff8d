/*
 * Drives the room-mode flow through real screens against a local server scripted by
 * room_mode.json. Each test logs in through ScreenTestSupport, opens the hall, then follows a room
 * link to enter a room. openModeDialog waits until the top-bar gate is enabled and named, and
 * tapGate opens the mode dialog and returns its list of rows. pickMode clicks a row, checks and
 * confirms the prompt, then waits for the Changed subscriber to hear the success event. Opened
 * controllers are kept so teardown can dismiss dialogs, leave and log out.
 */
package com.vellara.app.kinds;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellara.app.ScreenTestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.R;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.room.RoomActivity;
import com.vellara.server.ServerStandIn;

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
 * The room's mode, from the app's start: the owner in the room screen taps the mode gate in the
 * top bar, picks a mode in the mode dialog (the server's list) and confirms; the server changes
 * the room's mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomModeTest {
    /**
     * Started once for the class; its port is published through link.port.
     */
    private static ServerStandIn server;
    /**
     * Every activity controller opened in a test, in order; the last one is the screen on top,
     * which pickMode returns.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Registered in signIn-time setup and unregistered in teardown, so its flag only reflects this
     * test's changes.
     */
    private final Changed changed = new Changed();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                RoomModeTest.class.getResourceAsStream("/kinds/room_mode.json"), StandardCharsets.UTF_8));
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
        EventBus.register(changed);
        open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));
    }

    @After
    public void leaveAndLogOut() throws Exception {
        EventBus.unregister(changed);
        // Closes any dialog still showing before the screens are left.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void theOwnerPicksAModeInTheModeDialogAndTheServerChangesTheRoom() throws Exception {
        // Room 81's dialog lists three modes; row 1 is expected to prompt for 交友.
        ViewGroup modes = openModeDialog(81);
        assertEquals(3, modes.getChildCount());
        RoomActivity room = pickMode(modes, 1, "交友");
        assertTrue(server.served.contains("room.RoomExtObj.ChangeRoomModelV2"));
        // The server tells the room its new mode: the room shows the mate template and the gate its name.
        await(() -> room.findViewById(R.id.mateChairView1) != null);
        // Both the mate seat view and the gate's new name show that the server's change reached
        // the room screen.
        assertEquals("交友", ((TextView) room.findViewById(R.id.tvPatternName)).getText().toString());
        // After the switch, the session's pattern reads 104.
        assertEquals(104, ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getRoomPattern());
    }

    @Test
    public void backToAModeWithoutATemplateTheRoomsOwnSeatsShow() throws Exception {
        // Room 84 is switched to 交友 first, then row 0 switches it back to 娱乐 through the same
        // gate.
        RoomActivity room = pickMode(openModeDialog(84), 1, "交友");
        await(() -> room.findViewById(R.id.mateChairView1) != null);
        View gate = room.findViewById(R.id.choicePatternGateView);
        pickMode(tapGate(gate), 0, "娱乐");
        // The room's own seat grid is back in place of the mate seats, without entering the room again.
        await(() -> room.findViewById(R.id.gv_player_list) != null && ((ViewGroup) room.findViewById(R.id.gv_player_list)).getChildCount() > 0
                && room.findViewById(R.id.mateChairView1) == null
                && "娱乐".equals(((TextView) gate.findViewById(R.id.tvPatternName)).getText().toString()));
    }

    @Test
    public void aClosedModeOrTheRoomsOwnModeOnlyTellsWhyAndAskNothing() throws Exception {
        ViewGroup modes = openModeDialog(83);
        // Counts the change calls before clicking, so the final check proves that neither click
        // asked the server.
        int changes = java.util.Collections.frequency(server.served, "room.RoomExtObj.ChangeRoomModelV2");
        // Row 1 is a closed mode and row 0 is the room's current mode; each only raises a toast.
        modes.getChildAt(1).performClick();
        await(() -> "歌友模式暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        modes.getChildAt(0).performClick();
        await(() -> "当前已是该模式".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(changes, java.util.Collections.frequency(server.served, "room.RoomExtObj.ChangeRoomModelV2"));
    }

    @Test
    public void aVisitorSeesTheRoomsModeWithoutTheWayToChangeIt() throws Exception {
        // Room 82 is entered through a link as a visitor.
        RoomActivity room = follow(82);
        View gate = room.findViewById(R.id.choicePatternGateView);
        await(() -> "娱乐".equals(((TextView) gate.findViewById(R.id.tvPatternName)).getText().toString()));
        assertEquals(View.GONE, gate.findViewById(R.id.ivArrow).getVisibility());
        assertFalse(gate.isEnabled());
    }

    /** Enters the room from a link as the hall does, and taps the mode gate in the top bar. */
    private ViewGroup openModeDialog(long roomId) throws Exception {
        RoomActivity room = follow(roomId);
        View gate = room.findViewById(R.id.choicePatternGateView);
        // Waits for both the enabled state and the mode name, so the tap lands on a gate that is
        // ready.
        await(() -> gate.isEnabled() && "娱乐".equals(((TextView) gate.findViewById(R.id.tvPatternName)).getText().toString()));
        return tapGate(gate);
    }

    /** Taps the mode gate and waits for the mode dialog's list. */
    private static ViewGroup tapGate(View gate) throws Exception {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the gate's 1000 ms double-tap guard
        gate.performClick();
        // Tells the mode dialog apart from any other dialog by its llRoomModes list.
        Dialog dialog = awaitDialog(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llRoomModes) != null);
        ViewGroup modes = dialog.findViewById(R.id.llRoomModes);
        // The rows appear only once the server's mode list has arrived.
        await(() -> modes.getChildCount() > 0);
        return modes;
    }

    /** Picks a mode in the mode dialog, confirms it and waits for the server's answer. */
    private RoomActivity pickMode(ViewGroup modes, int index, String name) throws Exception {
        // Reset so that a success from an earlier pick cannot satisfy this wait.
        changed.success = false;
        modes.getChildAt(index).performClick();
        // The confirm prompt is the latest showing dialog with a tv_submit button.
        Dialog confirm = awaitDialog(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        assertEquals("是否切换到" + name, ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_submit).performClick();
        await(() -> changed.success);
        // Returns the last opened controller's activity.
        return (RoomActivity) opened.get(opened.size() - 1).get();
    }

    private RoomActivity follow(long roomId) throws Exception {
        // Builds a room link carrying the room id and opens it the way the hall does.
        RoomActivity room = followRoomLink(opened, "myyw://app.example?dyaction=room&roomid=" + roomId);
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
        return room;
    }

    private static Dialog awaitDialog(Callable<Boolean> which) throws Exception {
        // The latest dialog must exist, be showing and pass which before it is returned.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && which.call());
        return ShadowDialog.getLatestDialog();
    }

    public static class Changed {
        /**
         * Volatile because the bus sets it and the await loop reads it.
         */
        volatile boolean success;

        @Subscribe
        public void on(RoomEvent.OnChangeRoomPatternSuccess event) {
            success = true;
        }
    }
}

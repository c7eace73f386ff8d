/*
 * Drives the room gift panel end to end against a server scripted from /room_panels/server.json.
 * Each test goes through openThePanelWithBobPicked, which logs in, waits for gift data, follows a
 * room link from the hall, waits until player 1002 is seated, opens the panel and taps the only
 * receiver. pick then selects a gift in the grid and the test presses send. Results are read back
 * from the server's record of sent gifts and from the panel's own views. Screens are opened with
 * the opened list, which the @After step hands to leaveAndLogOut.
 */
package com.vellara.app.gift;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.AppStartupManager;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.room.IRoomService;
import com.talrelin.miya.config.AppUrlConfig;
import com.vellara.app.R;
import com.vellara.app.ScreenTestSupport;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.gift.ui.GiftItemView;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.room.RoomActivity;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel from the app's start: Alice follows a link into Bob's room, where Bob sits
 * on the first seat; the panel (opened by the room's gift button) offers Bob in its
 * receiver picker, she picks him and a gift and sends it; the server stand-in sees Bob get it and
 * the panel's wallet row shows what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftPanelTest {
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The port argument is 0, and the real port is read back with getPort and set as link.port
        // before any test runs.
        server = new ServerStandIn(0, new InputStreamReader(
                RoomGiftPanelTest.class.getResourceAsStream("/room_panels/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The client connection is stopped before the server it talks to.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void leaveAndLogOut() throws Exception {
        ScreenTestSupport.leaveAndLogOut(opened);
    }

    @Test
    public void aSeatedPlayerPickedInThePanelGetsTheGift() throws Exception {
        RoomActivity room = openThePanelWithBobPicked();
        pick(room, 1);
        room.findViewById(R.id.btn_send).performClick();
        // Polled rather than asserted at once; the expected record names 1002, the id of the
        // player whose seat was awaited when the panel was opened.
        await(() -> server.sentGifts().contains("1001>1002:1x1"));
        TextView golds = room.findViewById(R.id.tv_gift_golds);
        // The wallet row must come to read exactly 510 after the send.
        await(() -> "510".contentEquals(golds.getText()));
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedAndItsRechargeOpensTheRechargePage() throws Exception {
        RoomActivity room = openThePanelWithBobPicked();
        pick(room, 2);
        room.findViewById(R.id.btn_send).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Checked right after the refusal dialog shows: at that point no recorded gift may contain
        // ":2x".
        assertFalse(server.sentGifts().toString().contains(":2x"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so the page the positive button opens is attached
        // before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment page = room.getSupportFragmentManager().findFragmentByTag("XWebViewDialogFragment");
        // requireArguments throws if the fragment has no arguments, so a page opened without them
        // fails here rather than comparing null.
        assertEquals(AppUrlConfig.getRechargeUrl(), page.requireArguments().getString("url"));
    }

    /** Alice logs in, the hall loads the gifts, she enters Bob's room, opens the gift panel and picks Bob. */
    private RoomActivity openThePanelWithBobPicked() throws Exception {
        logInAlice(server);
        AppStartupManager.getInstance().onHallLoaded();
        IGiftService gifts = ServiceCenter.get(IGiftService.class);
        // The panel needs the gift data, so the bean for gift 1 is waited for after the
        // hall-loaded signal.
        await(() -> gifts.getIdGiftBean(1) != null);
        Activity hall = open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));

        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=room&roomid=62"), hall, null);
        // A one-element array lets the lambda store the found intent, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = started(RoomActivity.class.getName())) != null);
        RoomActivity room = (RoomActivity) open(opened, RoomActivity.class, started[0]);
        // Bob is on the first seat once the room is joined.
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().getChairBeans().stream()
                .anyMatch(seat -> seat.getChair().player != null && seat.getChair().player.id == 1002));

        room.findViewById(R.id.ibt_gift).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView receivers = room.findViewById(R.id.ry_receiver);
        // A RecyclerView creates its item views during layout, so the list is measured and laid
        // out before its children are counted.
        layout(receivers);
        // Exactly one receiver must be offered, and its item view is itself the TextView holding
        // the name.
        assertEquals(1, receivers.getChildCount());
        View bob = receivers.getChildAt(0);
        assertEquals("Bob", ((TextView) bob).getText().toString());
        bob.performClick();
        ShadowLooper.idleMainLooper();
        return room;
    }

    /**
     * Clicks every laid-out grid item whose gift id matches. If none matches, nothing is clicked
     * and the caller's later await times out. Only items that fit in the 1080 by 600 area set by
     * layout are checked.
     */
    private static void pick(Activity room, int giftId) {
        RecyclerView grid = room.findViewById(R.id.gift_grid);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            GiftItemView item = (GiftItemView) grid.getChildAt(i);
            if (item.getData().getGiftId() == giftId) item.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Forces an exact 1080 by 600 pixel size, so the list binds only the items that fit in that
     * area.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
    }
}

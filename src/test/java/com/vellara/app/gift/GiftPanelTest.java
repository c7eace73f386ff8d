/*
 * End-to-end gift panel tests against a ServerStandIn fed from gift/server.json. Each test goes
 * through openGiftPanelInTheChatWithBob, which starts with a fresh IM service and logs in as user
 * 1001. It then loads the hall so gifts 1 and 2 arrive, opens ChatActivity through ARouter for
 * user 1002, taps the gift button, and returns the GiftView that wraps the grid. pick lays the
 * grid out at a fixed size and clicks a gift by id. After every test, closeAndLogOut destroys the
 * chat and logs out; the connection and server are stopped once at the end.
 */
package com.vellara.app.gift;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.AppStartupManager;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.R;
import com.vellara.app.gift.ui.GiftItemView;
import com.vellara.app.im.ui.chat.ChatActivity;
import com.vellara.server.ServerStandIn;
import com.garradex.miya.service.im.bean.FriendBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The gift panel from the app's start: Alice opens the chat with Bob, taps the gift button, picks
 * a gift in the panel and sends it; the server stand-in records the gift and the panel's wallet
 * row shows what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
    private static ServerStandIn server;
    /**
     * Set by openGiftPanelInTheChatWithBob; JUnit makes a new instance per test, so it is null
     * whenever a test never opened the chat.
     */
    private ActivityController<ChatActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                GiftPanelTest.class.getResourceAsStream("/gift/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void closeAndLogOut() {
        try {
            if (screen != null) {
                // The chat is destroyed first; logout sits in finally so it still runs if
                // destroying throws.
                screen.pause().stop().destroy();
            }
        } finally {
            ServiceCenter.get(IUserService.class).getLoginManager().logout();
        }
    }

    @Test
    public void aGiftPickedInTheChatsPanelReachesTheServerAndItsPriceLeavesTheBalance() throws Exception {
        View panel = openGiftPanelInTheChatWithBob();
        pick(panel, 1);
        panel.findViewById(R.id.btn_send).performClick();
        // Waits until the server's record of sent gifts holds this exact entry for sender 1001,
        // receiver 1002 and gift 1.
        await(() -> server.sentGifts().contains("1001>1002:1x1"));
        TextView golds = panel.findViewById(R.id.tv_gift_golds);
        // 510 is the balance the panel must show after the send; the second callable puts the text
        // actually shown into the timeout message.
        await(() -> "510".contentEquals(golds.getText()), () -> "balance shown: " + golds.getText());
    }

    @Test
    public void theChatsPanelNamesItsOneReceiverWhoseFollowReachesTheServer() throws Exception {
        View panel = openGiftPanelInTheChatWithBob();
        // A chat has one receiver, so the single-receiver frame shows and the receiver list stays
        // hidden.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.fl_single).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.ry_receiver).getVisibility());
        // The follow button answers once the receiver's relation was asked for.
        View follow = panel.findViewById(R.id.tv_follow);
        await(follow::hasOnClickListeners);
        follow.performClick();
        // 1002L boxes to a Long; a plain 1002 would box to an Integer, which never equals a Long
        // element.
        await(() -> server.follows(1001).contains(1002L));
    }

    @Test
    public void theDetailRowShowsThePickedGiftsBannerAndHidesForAGiftWithout() throws Exception {
        View panel = openGiftPanelInTheChatWithBob();
        View row = panel.findViewById(R.id.gift_detail_info);
        pick(panel, 1);
        // Gift 1 has banner text, so the detail row shows it.
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Roses of the week", ((TextView) row.findViewById(R.id.detailTv)).getText().toString());
        pick(panel, 2);
        // Gift 2 has none, and picking it hides the row again, so the row follows whichever gift
        // is picked now.
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedAndARechargeOfItsPriceIsOffered() throws Exception {
        View panel = openGiftPanelInTheChatWithBob();
        pick(panel, 2);
        panel.findViewById(R.id.btn_send).performClick();
        // The room module's recharge offer names the price.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The offer's message must mention 1000, the price of gift 2.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1000"));
        // No entry for gift 2 reached the server; the record's text is used as the failure
        // message.
        assertFalse(server.sentGifts().toString(), server.sentGifts().toString().contains(":2x"));
    }

    /** Logs Alice in, lets the hall load the gifts, opens the chat with Bob and taps its gift button. */
    private View openGiftPanelInTheChatWithBob() throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IImService.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        // Runs what the app does once its hall is loaded; the gift list is only awaited after
        // this.
        AppStartupManager.getInstance().onHallLoaded();
        IGiftService gifts = ServiceCenter.get(IGiftService.class);
        // Both gift ids that pick uses have to be loaded before the chat opens.
        await(() -> gifts.getIdGiftBean(1) != null && gifts.getIdGiftBean(2) != null);

        Application app = RuntimeEnvironment.getApplication();
        // navigation() with no context starts from the application, and the application's shadow
        // records the intent read below.
        ARouter.getInstance().build("/im/ui/ChatActivity")
                .withSerializable("FriendBean", (Serializable) FriendBean.createSimpleBean("1002", "", "Bob"))
                .navigation();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Built from the recorded intent so ChatActivity gets the FriendBean extra.
        screen = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        screen.get().findViewById(R.id.btn_gift).performClick();
        ShadowLooper.idleMainLooper();
        View panel = screen.get().findViewById(R.id.gift_grid);
        // Climbs from the grid until its parent is a GiftView; that GiftView is the panel
        // returned.
        while (!(panel.getParent() instanceof com.vellara.app.gift.ui.display.GiftView)) {
            panel = (View) panel.getParent();
        }
        View shown = (View) panel.getParent();
        // The GiftView has to be visible after the tap, otherwise the panel never opened.
        assertEquals(View.VISIBLE, shown.getVisibility());
        return shown;
    }

    /** Taps the gift in the panel's grid. */
    private static void pick(View panel, int giftId) throws Exception {
        RecyclerView grid = panel.findViewById(R.id.gift_grid);
        // Without a layout pass the RecyclerView has no children; measuring and laying out at
        // 1080x600 binds the items that fit, so a gift outside that area is reported as missing.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid child is treated as a GiftItemView; getData gives the gift it shows.
            GiftItemView item = (GiftItemView) grid.getChildAt(i);
            if (item.getData().getGiftId() == giftId) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no bound item has the id.
        throw new AssertionError("gift " + giftId + " is not in the panel");
    }

    private static void await(Callable<Boolean> done) throws Exception {
        await(done, () -> "timed out");
    }

    private static void await(Callable<Boolean> done, Callable<String> what) throws Exception {
        // Sixty seconds; the message callable is only called when time runs out.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what.call());
            // Time passes as it does for a user: delayed work (a debounced fetch, a link reopened) runs.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The real sleep gives the connection's threads time to deliver between looper passes.
            Thread.sleep(10);
        }
    }
}

package com.garradex.miya.service.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.AppStartupManager;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.assets.IAssetsService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.UserEvent;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The gift service from the app's start against the server stand-in: once the hall has loaded
 * the gift config comes from the server and the gift animations are downloaded from the links it
 * gives; sending a gift costs its price in coins, and without the coins the server refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftServiceTest {
    private static ServerStandIn server;
    /**
     * Quick-recharge events delivered while this instance is registered; each test gets a new
     * instance, so the list starts empty.
     */
    private final List<UserEvent.ShowQuickReChargeViewEvent> recharges = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Robolectric's log output goes to stdout so the app's logging shows in the test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = new ServerStandIn(0, new InputStreamReader(
                GiftServiceTest.class.getResourceAsStream("/gift/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void hearRecharges() {
        EventBus.register(this);
    }

    @After
    public void logOut() {
        EventBus.unregister(this);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Subscribe
    public void onRecharge(UserEvent.ShowQuickReChargeViewEvent event) {
        recharges.add(event);
    }

    /** Logs in and lets the hall load, as after the hall's first page. */
    private static IGiftService logInToTheHall() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        // This call starts the gift config fetch; without it getIdGiftBean stays null and the wait
        // below times out.
        AppStartupManager.getInstance().onHallLoaded();
        IGiftService gifts = ServiceCenter.get(IGiftService.class);
        await(() -> gifts.getIdGiftBean(1) != null && gifts.getIdGiftBean(2) != null);
        return gifts;
    }

    @Test
    public void theGiftConfigComesFromTheServerAndTheAnimationsAreDownloaded() throws Exception {
        IGiftService gifts = logInToTheHall();
        GiftsBean rose = gifts.getIdGiftBean(1);
        assertEquals("Rose", rose.getName());
        // The animation link points at a local address, which the assertion's message shows if it
        // does not.
        assertTrue(rose.getMutAnimationUrl(), rose.getMutAnimationUrl().startsWith("http://localhost:"));
        // The unzip folder is derived by DownloadUtils from the "gift" kind and the link;
        // rose.svga is the file inside the downloaded archive, whose text must read "rose
        // animation".
        File unzipped = new File(DownloadUtils.getDownloadUnzipPath("gift", rose.getMutAnimationUrl()), "rose.svga");
        await(unzipped::exists);
        assertEquals("rose animation", new String(Files.readAllBytes(unzipped.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aSentGiftReachesTheServerAndItsPriceLeavesTheBalance() throws Exception {
        IGiftService gifts = logInToTheHall();
        IAssetsService assets = ServiceCenter.get(IAssetsService.class);
        assets.queryAssetsMoney();
        await(() -> assets.getAssetsMoney() != null && assets.getAssetsMoney().money == 520);

        gifts.sendImGift(1002, 1, 3, "for you");
        await(() -> server.sentGifts().contains("1001>1002:1x3"));
        await(() -> assets.getAssetsMoney().money == 490);
    }

    @Test
    public void withoutTheCoinsTheServerRefusesAndTheRechargeAsksForThePrice() throws Exception {
        IGiftService gifts = logInToTheHall();
        gifts.sendImGift(1002, 2, 2, "");
        await(() -> !recharges.isEmpty());
        assertEquals(2000, recharges.get(0).getNeedMoney());
        assertFalse(server.sentGifts().toString(), server.sentGifts().toString().contains(":2x"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // Each round also moves the main looper's clock by 100 ms, so a retry due after 3 s comes
        // up within about 30 rounds.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // reqGiftConfig fetches again after up to 3 s: let the main looper's clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}

package com.garradex.miya.service.assets;

import static org.junit.Assert.assertEquals;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import proto.message.ProtoCommon;
import proto.message.UserExt;
import proto.nano.AssetsProto;

/**
 * The wallet and bag services from the app's start against the server stand-in: the balance and
 * bag the server keeps, the money push that the user service reads too, and the bag push.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsServiceTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                AssetsServiceTest.class.getResourceAsStream("/gift/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    private static IUserService logIn() throws Exception {
        // Services outlive a test's app: each test's login starts with a new IM service.
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IImService.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        // Quick login with a phone number and a carrier token for uid 1001; the method returns
        // only once the link is authed and the master profile carries id 1001.
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        return user;
    }

    @Test
    public void theBagIsFetchedAtLoginAndABagPushUpdatesIt() throws Exception {
        logIn();
        IBagService bag = ServiceCenter.get(IBagService.class);
        await(() -> bag.getBagItemNum(5) == 3);
        ProtoCommon.BagItem item = new ProtoCommon.BagItem();
        item.id = 5;
        item.num = 1;
        AssetsProto.BagPush push = new AssetsProto.BagPush();
        push.items = new ProtoCommon.BagItem[]{item};
        // Push type 300102 carries item 5 with count 1, and the bag then shows 1, not 3 + 1 = 4,
        // so the push sets the count rather than adding to it.
        server.push(300102, push);
        await(() -> bag.getBagItemNum(5) == 1);
    }

    @Test
    public void theBalanceComesFromTheServerAndAMoneyPushReachesWalletAndUserAlike() throws Exception {
        IUserService user = logIn();
        IAssetsService assets = ServiceCenter.get(IAssetsService.class);
        // The getter stays null until the server's answer lands, hence the null check before
        // reading money.
        assets.queryAssetsMoney();
        await(() -> assets.getAssetsMoney() != null && assets.getAssetsMoney().money == 520);

        UserExt.MoneyInfo money = new UserExt.MoneyInfo();
        money.gold = 300;
        money.ticket = 8;
        // Push type 300101 with gold 300 and ticket 8 must reach two places: the wallet's money
        // and the user profile's gold both become 300, and the ticket lands in diamondTicket.
        server.push(300101, money);
        await(() -> assets.getAssetsMoney().money == 300 && user.getUserSession().getMasterProfile().getGold() == 300);
        assertEquals(8, assets.getAssetsMoney().diamondTicket);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 60 s of wall clock; on timeout it throws AssertionError so a
        // stuck test fails instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

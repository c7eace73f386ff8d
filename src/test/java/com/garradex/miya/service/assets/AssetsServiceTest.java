package com.garradex.miya.service.assets;

import static org.junit.Assert.assertEquals;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.hs.app.featureApi.FeatureApi;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import proto.message.UserExt;

/**
 * The wallet service from the app's start against the server stand-in: the balance the server
 * keeps, and the money push that the user service reads too.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsServiceTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                AssetsServiceTest.class.getResourceAsStream("/user/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Test
    public void theBalanceComesFromTheServerAndAMoneyPushReachesWalletAndUserAlike() throws Exception {
        stand(IImService.class);
        stand(FeatureApi.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        IAssetsService assets = ServiceCenter.get(IAssetsService.class);
        assets.queryAssetsMoney();
        await(() -> assets.getAssetsMoney() != null && assets.getAssetsMoney().money == 520);

        UserExt.MoneyInfo money = new UserExt.MoneyInfo();
        money.gold = 300;
        money.ticket = 8;
        server.push(300101, money);
        await(() -> assets.getAssetsMoney().money == 300 && user.getUserSession().getMasterProfile().getGold() == 300);
        assertEquals(8, assets.getAssetsMoney().diamondTicket);
    }

    @SuppressWarnings("unchecked")
    private static void stand(Class<?> service) throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).put(service, recorder(service));
    }

    private static Object recorder(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> ret = method.getReturnType();
            return ret.isInterface() ? recorder(ret) : null;
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

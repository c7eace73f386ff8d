/*
 * Drives the user service through logins, logout and server pushes against a ServerStandIn loaded
 * from /user/server.json, with the app started under Robolectric. The server starts once for the
 * class, and its port reaches the app through the link.port system property before any test logs
 * in. Each test reads the outcome through the session, the names in server.served, the latest
 * toast or events caught by a Watcher. Results arrive on other threads and the main looper, so
 * checks go through await, which polls a condition while idling the main looper. All tests share
 * one service center and one server, so logIn waits for a token that differs from the one held
 * before it rather than assuming a fresh session.
 */
package com.garradex.miya.service.user;

import im.zego.zegoexpress.ZegoExpressEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.EventBus;
import com.garradex.miya.service.app.IAppService;
import com.garradex.miya.service.user.event.EventLogin;
import com.garradex.miya.service.user.event.UserEvent;
import com.garradex.miya.service.user.session.FlagInfo;
import com.garradex.miya.service.user.session.IUserSession;
import com.garradex.miya.service.im.IImService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.vellara.server.ServerStandIn;

import com.vellara.app.user.constants.UserConstants;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.message.UserExt;
import proto.nano.LoginProto;
import proto.nano.UpdateProtocol;

/**
 * The user service from the app's start against the server stand-in, called as the login screens
 * call it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * The phone every login here uses; the tests expect it to come back as user 1001 named Alice.
     */
    private static final String PHONE = "13800000001";
    /**
     * Shared by all tests; its served list holds the name of each request it has answered, and
     * some tests clear it first so later checks see only their own requests.
     */
    private static ServerStandIn server;
    /** Calls that reached the services of other parts not yet in the build. */
    private static final List<String> elsewhere = new CopyOnWriteArrayList<>();

    /**
     * Runs once, before any test starts a login.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read back with getPort rather than fixed here, and it becomes the value of
        // link.port.
        server = new ServerStandIn(0, new InputStreamReader(
                UserServiceTest.class.getResourceAsStream("/user/server.json"), StandardCharsets.UTF_8));
        // Set once for the whole class, before the first test logs in.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    /**
     * Runs after the last test of the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        // The link is stopped first, while the server is still up, and the server after it.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    /**
     * Runs before each test.
     */
    @Before
    public void standInsForPartsNotInTheBuild() throws Exception {
        // Services outlive a test's app: each test's login starts with a new IM service.
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        // sServices is a private static map, so its entries survive from one test to the next in
        // the same JVM; removing the IImService key leaves no cached instance for that type.
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IImService.class);
    }

    private IUserService user() {
        // Looked up on each call, so every use reads whatever instance the service center
        // currently holds.
        return ServiceCenter.get(IUserService.class);
    }

    /** Logs in anew: each login gets its own token. */
    private void logIn() throws Exception {
        // The token held before this login; the wait below needs it to tell a new login apart from
        // a session an earlier test left logged in.
        final String before = user().getUserSession().getToken();
        // carrier-1001 is the value the tests expect to succeed for this phone; the wrong-code
        // test sends carrier-9999 instead.
        user().getLoginManager().quickLogin(PHONE, "carrier-1001");
        // A new token alone would not show that the long link has authenticated or that the
        // profile has loaded, so all three must hold before the wait ends.
        await(() -> !before.equals(user().getUserSession().getToken())
                && ServiceCenter.get(ConnectService.class).isAuthed()
                && "Alice".equals(user().getUserSession().getMasterProfile().getName()));
        // The long link's connect event and the login both start a long-link login; let both end.
        int served;
        // Repeats until a 300 ms pause adds no new served request: if served grows from 5 to 6
        // during one round, another round runs, and the loop stops once a round ends with the
        // count it started with.
        do {
            served = server.served.size();
            Thread.sleep(300);
            // Idling the main looper runs the callbacks posted there, which may send more requests
            // that the next round counts.
            ShadowLooper.idleMainLooper();
        } while (served != server.served.size());
    }

    @Test
    public void smsLoginOfAKnownPhoneReachesTheLoggedInStateThroughTheLongLink() throws Exception {
        logIn();
        IUserSession session = user().getUserSession();
        assertEquals(1001, session.getMasterProfile().getId());
        assertTrue(session.getToken().startsWith("tk1001-"));
        assertEquals(4, session.getLoginType());
        assertEquals(520, session.getMasterProfile().getGold());
        assertTrue(server.served.contains("login.LoginExtObj.PhoneSmsLogin"));
        assertTrue(server.served.contains("account.AccountExtObj.LongLinkLogin"));
        // These are awaited rather than asserted at once, since logIn returning does not show that
        // the IM login or the Zego engine is ready yet.
        await(() -> ZegoExpressEngine.getEngine() != null && "1001".equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void aWrongCodeComesBackAsTheServersError() throws Exception {
        // Cleared so the check at the end sees only requests made by this test.
        server.served.clear();
        user().getLoginManager().quickLogin(PHONE, "carrier-9999");
        // The failure shows up only as a toast, so the latest toast text is polled until it
        // matches the server's message.
        await(() -> "本机号码校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed carrier check must stop the flow before the SMS login request is sent.
        assertFalse(server.served.contains("login.LoginExtObj.PhoneSmsLogin"));
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        logIn();
        user().getLoginManager().logout();
        // Logout completes asynchronously, so the session is read only after the server has served
        // the Logout request.
        await(() -> server.served.contains("account.AccountExtObj.Logout"));
        IUserSession session = user().getUserSession();
        assertEquals("", session.getToken());
        assertEquals(0, session.getMasterProfile().getId());
        // The disconnect is awaited on its own, since the Logout request having been served does
        // not show that the long link has closed.
        await(() -> !ServiceCenter.get(ConnectService.class).isLongLinkConnected());
    }

    @Test
    public void aKickOutPushLogsTheUserOut() throws Exception {
        logIn();
        // Cleared after logIn, so a Logout found below can only come from the kick-out push.
        server.served.clear();
        server.push(501002, new LoginProto.KickOut());
        await(() -> server.served.contains("account.AccountExtObj.Logout"));
        assertEquals("", user().getUserSession().getToken());
        assertEquals(0, user().getUserSession().getMasterProfile().getId());
    }

    @Test
    public void aFlagPushSetsTheBitsTheSessionReadsAndAMoneyPushTheBalance() throws Exception {
        logIn();
        UpdateProtocol.BroadcastPlayerFlags flags = new UpdateProtocol.BroadcastPlayerFlags();
        flags.flagType = 1;
        // Two bits set in one long; the 1L literal matters, because an int shift uses only the low
        // 5 bits of its count, so 1 << 38 would equal 1 << 6 (64) instead of 274877906944.
        flags.flagValue = (1L << 38) | (1L << FlagInfo.SUPER_ADMIN_BIT);
        server.push(500009, flags);
        UserExt.MoneyInfo money = new UserExt.MoneyInfo();
        money.gold = 77;
        // Both pushes go out before any wait, so the order in which they are handled is not
        // asserted; the wait needs the effects of both.
        server.push(300101, money);
        IUserSession session = user().getUserSession();
        await(() -> session.getFlagInfo().getFlag(38) && session.getMasterProfile().getGold() == 77);
        assertTrue(session.getFlagInfo().isSuperAdmin());
        // Bit 37 was not set, so getFlag must test the single bit asked for.
        assertFalse(session.getFlagInfo().getFlag(37));
        // The profile must hold the whole pushed value, not just the bits FlagInfo reads.
        assertEquals(flags.flagValue, session.getMasterProfile().getFlag());
    }

    @Test
    public void aLoginOnAnotherDeviceIsAnnouncedOnlyForAnotherDevice() throws Exception {
        logIn();
        // Registered before the pushes so that neither event can be missed.
        Watcher watcher = new Watcher();
        List<Object> seen = watcher.seen;
        EventBus.register(watcher);
        try {
            LoginProto.LoginOtherDevice here = new LoginProto.LoginOtherDevice();
            // This push carries this device's own id, so it must not be announced.
            here.deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();
            server.push(501001, here);
            LoginProto.LoginOtherDevice other = new LoginProto.LoginOtherDevice();
            other.deviceId = "another-phone";
            server.push(501001, other);
            await(() -> seen.size() == 1);
            // The sleep and the second looper idle give a late, unwanted second event time to
            // arrive before the count is checked again.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertEquals(1, seen.size());
        } finally {
            // Unregistering in finally keeps this watcher from collecting events during later
            // tests.
            EventBus.unregister(watcher);
        }
    }

    @Test
    public void aWrongPasswordForANewTokenComesBackAsTheServersError() throws Exception {
        Watcher watcher = new Watcher();
        List<Object> seen = watcher.seen;
        EventBus.register(watcher);
        try {
            // The fourth argument is the wrong password; the result comes back only as a
            // CreateNewTokenEvent on the EventBus.
            user().getLoginManager().createNewTokenAndLogin("1001", 1001, "", "not-the-password", true);
            await(() -> !seen.isEmpty());
            // The cast relies on the first event seen being the token result.
            EventLogin.CreateNewTokenEvent event = (EventLogin.CreateNewTokenEvent) seen.get(0);
            assertEquals(20003, event.getCode());
            assertEquals("账号或密码错误", event.getMsg());
        } finally {
            EventBus.unregister(watcher);
        }
    }

    @Test
    public void anEmptyRoomGuideValueFallsBackToTheNewUserDefaultOthersStayUnset() throws Exception {
        // The suspending request runs first, so the getValue check on the next line comes after
        // the request has had its chance to store the value.
        assertEquals("0", keyValue(UserConstants.KEY_ROOM_GUIDE + 5));
        assertEquals("0", user().getKeyValueMgr().getValue(UserConstants.KEY_ROOM_GUIDE + 5));
        assertTrue(user().getKeyValueMgr().getNewFlag());
        // A key with no value gives null both ways rather than a default.
        assertNull(keyValue("sign"));
        assertNull(user().getKeyValueMgr().getValue("sign"));
    }

    /** Runs the suspending key/value request as a coroutine would and waits for its answer. */
    private Object keyValue(String key) throws Exception {
        // Starts out holding the test instance itself as a marker for no answer yet; null cannot
        // serve as the marker, because null is a valid answer, as the sign key shows.
        final Object[] box = {this};
        // Calls the suspend function straight from Java by passing the Continuation a coroutine
        // would pass: it either returns the value at once, or returns COROUTINE_SUSPENDED and
        // later calls resumeWith.
        Object r = user().getKeyValueMgr().requestKeyValue(key, new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                // An empty context has no dispatcher, so resumeWith runs on whichever thread
                // completes the request.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                // On success Kotlin passes the value itself here; a failure would arrive wrapped
                // as a value rather than thrown.
                box[0] = result;
            }
        });
        // A value returned without suspending is the answer itself, and resumeWith is then not
        // called, so it is stored here.
        if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) box[0] = r;
        // Compared by identity against the marker, so any answer, null included, ends the wait.
        await(() -> box[0] != this);
        return box[0];
    }

    /** Collects the user events a screen would get. */
    public static class Watcher {
        /**
         * Copy-on-write, so the test thread can read the list while events are added from
         * whichever thread delivers them.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onOtherDevice(UserEvent.LoginOutWithOtherDeviceEvent event) {
            // Handlers only record, leaving the test to check the count and order of events.
            seen.add(event);
        }

        @Subscribe
        public void onNewToken(EventLogin.CreateNewTokenEvent event) {
            seen.add(event);
        }
    }

    /** Puts a recording stand-in for a service of a part not yet in the build into the service center. */
    @SuppressWarnings("unchecked")
    private static void stand(Class<?> service) throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).put(service, recorder(service));
    }

    private static Object recorder(final Class<?> type) {
        // Each call goes to the handler below, whatever method of the interface is called.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Each call is logged as the simple type name, a dot and the method name.
            elsewhere.add(type.getSimpleName() + "." + method.getName());
            Class<?> ret = method.getReturnType();
            // An interface return gets its own recorder, so chained calls such as getX().doY()
            // keep being recorded; every other return type gets null.
            return ret.isInterface() ? recorder(ret) : null;
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 60 seconds, idling the main looper each round so work posted
        // there can run; a condition that is already true returns before any idle.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            // An AssertionError makes a timeout fail the test in the same way a failed assert
            // does.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

/*
 * Runs the hall service inside a Robolectric app against a ServerStandIn built from the hall
 * server.json resource. The server's port reaches the app through the link.port system property,
 * which is set once before any test. Before each test the cached IM service is dropped, user 1001
 * logs in, and the test waits for an authed connection and that profile. It then registers on the
 * EventBus, so the two subscribed hall event types collect in arrival order in a list. One test
 * pushes two server messages and reads the events back by position. The other posts a random-room
 * request and checks the toast and the server's call log.
 */
package com.vellara.app.hall;

import static org.junit.Assert.assertEquals;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.vellara.server.ServerStandIn;
import com.vellara.serviceapi.hall.event.HallEvent;
import com.vellara.serviceapi.hall.event.HallResultEvent;
import com.vellara.serviceapi.hall.event.HallRoomEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import hall.proto.HallExt;
import hall.proto.HomeExt;
import hall.proto.RoomInfoExt;

/** The hall module's service from the app's start: the server's hall pushes and the random room. */
@RunWith(RobolectricTestRunner.class)
public class HallServiceTest {
    private static ServerStandIn server;
    /**
     * A copy-on-write list lets await stream over it while subscriber methods append to it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // getResourceAsStream gives null for a missing resource, and the InputStreamReader
        // constructor then throws, so a missing server.json fails the class before any test runs.
        server = new ServerStandIn(0, new InputStreamReader(
                HallServiceTest.class.getResourceAsStream("/hall/server.json"), StandardCharsets.UTF_8));
        // Set in @BeforeClass, so it is in place before the first @Before login opens a
        // connection.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The client connection is stopped before the server goes down.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Services outlive a test's app: each test's login starts with a new IM service.
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        // sServices is a static field that is not public, so it needs setAccessible, and get(null)
        // reads it without an instance.
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IImService.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        // Login completes asynchronously, and the connection's auth and the profile id can arrive
        // in either order, so both are polled together.
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        // Registering only after login keeps events from the login out of the list, so the first
        // test's positional reads start at index 0.
        EventBus.register(this);
    }

    @After
    public void logOut() {
        // Unregistering before logout stops this test instance from receiving events once the test
        // ends.
        EventBus.unregister(this);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        // Runs the main-thread work queued by logout before the next test logs in.
        ShadowLooper.idleMainLooper();
    }

    @Subscribe
    public void on(HallResultEvent.HallNoticeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(HallRoomEvent.RoomListEvent event) {
        events.add(event);
    }

    @Test
    public void theServersHallNoticeAndRoomSearchPushesReachTheHall() throws Exception {
        HallExt.HallNotice notice = new HallExt.HallNotice();
        notice.content = "今晚八点有活动";
        // With the number 101030, the test expects the push to surface as a HallNoticeEvent
        // carrying the notice's content.
        server.push(101030, notice);
        await(() -> events.stream().anyMatch(e -> e instanceof HallResultEvent.HallNoticeEvent));
        assertEquals("今晚八点有活动", ((HallResultEvent.HallNoticeEvent) events.get(0)).getContent());

        RoomInfoExt.RoomInfo room = new RoomInfoExt.RoomInfo();
        room.id = 52;
        room.name = "Bob's room";
        room.online = 3;
        HomeExt.RoomListRes rooms = new HomeExt.RoomListRes();
        rooms.rooms = new RoomInfoExt.RoomInfo[]{room};
        rooms.page = 1;
        rooms.total = 1;
        // With 203002, the test expects a RoomListEvent whose rooms, page and total come from this
        // RoomListRes.
        server.push(203002, rooms);
        await(() -> events.stream().anyMatch(e -> e instanceof HallRoomEvent.RoomListEvent));
        // Index 1 is used because the notice event sits at index 0, which holds only if no other
        // subscribed event arrived in between.
        HallRoomEvent.RoomListEvent list = (HallRoomEvent.RoomListEvent) events.get(1);
        assertEquals("Bob's room", list.getRooms().get(0).getName());
        assertEquals(3, list.getRooms().get(0).getOnline());
        assertEquals(1, list.getTotal());
    }

    @Test
    public void aRandomRoomTheServerHasNoneOfIsNotEntered() throws Exception {
        // Only the failure toast and the server's call count are checked, so the test does not
        // depend on what the argument 7 means.
        EventBus.post(new HallEvent.EnterRandomRoomEvent(7));
        await(() -> ShadowToast.showedToast("获取房间失败，请稍后重试"));
        // Exactly one GetRandRoomId call recorded in server.served shows that the failed request
        // was made once and not retried.
        assertEquals(1, server.served.stream().filter("room.RoomExtObj.GetRandRoomId"::equals).count());
    }

    /**
     * Checks the condition first, so a condition that already holds returns at once. Otherwise it
     * idles the main looper and sleeps 10 ms between checks. After 60 seconds of wall-clock time
     * it throws AssertionError with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

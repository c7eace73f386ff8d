/*
 * Runs the hall service from a real login against a test server that serves hall/server.json, and
 * checks what it announces on the event bus. Before each test the user 1001 logs in, with the IM
 * service dropped from ServiceCenter's static map first; after each test the room state is reset
 * and the user logs out. The subscribers drop each HallNavEvent, HallModsEvent, HallJumpEvent and
 * toast into one shared list. next() then waits for an event of the requested type and takes it
 * out, so checks can follow the order of calls while other event types stay queued.
 */
package com.fenlario.module.hallpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallJumpEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModsEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallNavEvent;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.server.ServerStandIn;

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

import proto.nano.hall.HallMod;

/** The hall service from the app's start against the server stand-in's hall data. */
@RunWith(RobolectricTestRunner.class)
public class HallSvrTest {
    /**
     * Shared by every test in the class; started once before them and stopped once after them.
     */
    private static ServerStandIn server;
    /**
     * A CopyOnWriteArrayList, so next() can remove while it iterates over a snapshot, even if the
     * bus adds events at the same time.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                HallSvrTest.class.getResourceAsStream("/hall/server.json"), StandardCharsets.UTF_8));
        // The port the server reports is published as link.port before any test logs in.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The long link is stopped before the server it points at.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Services outlive a test's app: each test's login starts with a new IM service.
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IImService.class);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        // Waits for both the authenticated link and the profile of user 1001, so each test starts
        // with a logged-in session.
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        // Registering after the login means the list starts with no events from the login itself.
        EventBus.register(this);
    }

    @After
    public void logOut() {
        EventBus.unregister(this);
        // The room state is put back to 0 before logout, and the looper is then idled so the work
        // that logout posts runs before the next test.
        ServiceCenter.get(IRoomService.class).getRoomStateMgr().setState(0);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        ShadowLooper.idleMainLooper();
    }

    @Subscribe
    public void on(HallNavEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(HallModsEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(HallJumpEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(EventToast.ToastMsg event) {
        events.add(event);
    }

    @Test
    public void theNavigationAndTheModsOfATabComeFromTheServer() throws Exception {
        IHallService hall = ServiceCenter.get(IHallService.class);
        // Services outlive a test's app: the navigation an earlier test loaded is forgotten.
        hall.removeCache(0, 0);
        // Home type 0; removeCache just above makes this a fresh load, not one kept from an
        // earlier test.
        hall.requestHallNavigation(false, 0);
        HallNavEvent nav = next(HallNavEvent.class);
        // The second tab and its second sub-tab carry the names given in the server's data.
        assertEquals("交友", nav.getNavBean().getNavList().get(1).name);
        assertEquals("女生", nav.getNavBean().getNavList().get(1).subNavs[1].name);

        // Asks for the modules of the first tab just announced, so the tab id comes from the
        // server and is not fixed here.
        hall.requestHallMods(nav.getNavBean().getNavList().get(0).id, 0, 1, false);
        List<HallModBean> mods = next(HallModsEvent.class).getData().getModList();
        assertEquals(13, mods.size());
        assertEquals("热门房间", mods.get(0).getModuleName());
        assertEquals("Party", mods.get(0).getFootPrintList().get(1).name);
        // The second module's first footprint points at room 53.
        assertEquals(53L, mods.get(1).getFootPrintList().get(0).roomId);
    }

    @Test
    public void aNavigationTheServerSendsAgainUnchangedIsNotAnnouncedAgain() throws Exception {
        IHallService hall = ServiceCenter.get(IHallService.class);
        hall.removeCache(0, 0);
        hall.requestHallNavigation(false, 0);
        next(HallNavEvent.class);
        // The same request again; the server answers with the same navigation.
        hall.requestHallNavigation(false, 0);
        // The navigation of another home type, asked after it on the same link, is answered after
        // it: the next announcement is that one.
        hall.removeCache(0, 4);
        hall.requestHallNavigation(false, 4);
        // Had the unchanged repeat been announced, next would return it with home type 0 and this
        // check would fail.
        assertEquals(4, next(HallNavEvent.class).getHomeType());
    }

    @Test
    public void quickEnterRoomAsksTheServerForARoomOfTheModsKindOnceAtATime() throws Exception {
        IHallService hall = ServiceCenter.get(IHallService.class);
        HallMod party = new HallMod();
        // For subClassify 4 the server answers with room 53, as the jump action below shows.
        party.subClassify = 4;
        hall.quickEnterRoom(new HallModBean(party));
        // A second tap while the first is asked is dropped.
        hall.quickEnterRoom(new HallModBean(party));
        assertEquals("myyw://app.example?dyaction=room&roomid=53", next(HallJumpEvent.class).getAction());
        // The server records each method it served; exactly one QuickEnterRoom call shows that the
        // second tap never reached it.
        assertEquals(1, server.served.stream().filter(c -> c.equals("hall.HallExtObj.QuickEnterRoom")).count());
    }

    @Test
    public void quickEnterRoomWithNoRoomShowsTheServersMessage() throws Exception {
        IHallService hall = ServiceCenter.get(IHallService.class);
        HallMod none = new HallMod();
        // For subClassify 9 the server has no room and answers with a message.
        none.subClassify = 9;
        hall.quickEnterRoom(new HallModBean(none));
        assertEquals("没有可进入的房间", next(EventToast.ToastMsg.class).getMsg());
        // The toast event comes first; idling the looper then lets the actual Toast be shown,
        // which ShadowToast can read.
        ShadowLooper.idleMainLooper();
        assertEquals("没有可进入的房间", ShadowToast.getTextOfLatestToast());
        // Events of other types stay in the list after next, so this sees any jump that was
        // announced.
        assertFalse(events.stream().anyMatch(e -> e instanceof HallJumpEvent));
    }

    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) throws Exception {
        // Carries the found event out of the lambda.
        Object[] found = new Object[1];
        await(() -> {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    found[0] = e;
                    events.remove(e);
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /**
     * Each round runs the condition, fails once 60 seconds have passed, idles the main looper so
     * that posted callbacks run, then sleeps 10 ms.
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

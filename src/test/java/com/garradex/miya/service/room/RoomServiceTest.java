package com.garradex.miya.service.room;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.activity.IActivityService;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.room.basicmgr.IRoomStatusCtrl;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.room.session.RoomTicket;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.server.ServerStandIn;

import im.zego.zegoexpress.ZegoExpressEngine;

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
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.nano.ChairMessages;

/**
 * The room service from the app's start against the server stand-in, called as the room screen
 * calls it: enter, seats, chat and leave.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {
    /**
     * The room entered by every test; it shows up as "52" in the engine's room ID, in the token
     * "live-52-1001" and in stream ids such as "52_1001".
     */
    private static final long ROOM = 52;
    private static ServerStandIn server;
    /** Services of parts not yet in the build. */
    private static final Class<?>[] STAND_INS = {RoomEnterService.class, IActivityService.class,
            IIntimateService.class};
    /**
     * One Watcher per test instance: it is registered in logIn and unregistered in leave, so its
     * lists start empty for each test.
     */
    private final Watcher watcher = new Watcher();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                RoomServiceTest.class.getResourceAsStream("/room/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
        for (Class<?> c : STAND_INS) {
            services().remove(c);
        }
    }

    @Before
    public void logIn() throws Exception {
        for (Class<?> c : STAND_INS) {
            // Put in before the login, so they are already present for anything the login or room
            // entry looks up.
            stand(c);
        }
        EventBus.register(watcher);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed() && user.getUserSession().getMasterProfile().getId() == 1001);
        server.awaitLongLink(5000);
    }

    @After
    public void leave() throws Exception {
        EventBus.unregister(watcher);
        // Cleared so the wait below sees this leave's LeaveRoom call, not one made during the
        // test.
        server.served.clear();
        room().getRoomBasicMgr().leaveRoom(true);
        await(() -> !room().getRoomSession().isEnterRoom() && server.served.contains("room.RoomExtObj.LeaveRoom"));
        // The next test's login starts from no session, so its link is not dropped by a relogin.
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        await(() -> !ServiceCenter.get(ConnectService.class).isAuthed());
    }

    private IRoomService room() {
        return ServiceCenter.get(IRoomService.class);
    }

    private void enter() throws Exception {
        RoomTicket ticket = new RoomTicket();
        ticket.setRoomId(ROOM);
        // Reset so the wait counts only a long-link join from this entry, which matters when a
        // test enters a second time.
        watcher.longJoins = 0;
        room().getRoomBasicMgr().enterRoom(ticket);
        // The long-link entry answers last and sets the seats again: seat changes come after it.
        await(() -> watcher.joined.contains(0) && watcher.newest.size() > 0 && watcher.longJoins > 0);
    }

    @Test
    public void enteringARoomShowsItsSeatsFromTheServer() throws Exception {
        enter();
        assertTrue(room().getRoomSession().isEnterRoom());
        assertEquals("Bob's room", room().getRoomSession().getRoomBaseInfo().getRoomName());
        assertEquals(8, room().getRoomSession().getChairsInfo().getChairBeans().size());
        assertEquals("Bob", room().getRoomSession().getChairsInfo().findPlayerOnChairsByPosition(0).name);
        assertNull(room().getRoomSession().getChairsInfo().findPlayerOnChairsByPosition(1));
        assertTrue(server.served.contains("room.RoomExtObj.EnterRoom"));
    }

    @Test
    public void sittingOnAFreeSeatComesBackAsTheSeatPushAndATakenSeatAsTheServersError() throws Exception {
        enter();
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 3);
        // The first seat push after sitting holds seat 3 with player uid 1001.
        await(() -> !watcher.seats.isEmpty());
        ChairMessages.ChairPlayerChangeMessage seat = watcher.seats.get(0);
        assertEquals(3, seat.chairId);
        assertEquals(1001, seat.chair.player.uid);

        // Seat 0 holds Bob: the server's error text appears as a toast and no second seat push
        // arrives, so seats stays at 1.
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 0);
        await(() -> "该麦位已有人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, watcher.seats.size());
    }

    @Test
    public void sittingOnASeatPublishesTheOwnStreamToTheVoiceEngineAndLeavingItStops() throws Exception {
        enter();
        // The engine's room ID is the room id as text, and its token combines room 52 and uid
        // 1001.
        await(() -> "52".equals(engine("roomID")));
        assertEquals("live-52-1001", engine("token"));
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 4);
        // The seat's own push, not only a stream: leaving is asked once the server seated us.
        await(() -> "52_1001".equals(engine("publishingStreamID")) && room().getRoomSession().getChairsInfo().findChairIdByPlayerId(1001) == 4);
        assertTrue(room().getRoomSession().getMasterInfo().isOnChair());
        // Leaving seat 4 must clear both the engine's publishing stream id, down to null, and the
        // master's on-chair flag.
        room().getRoomBasicMgr().getChairCtrl().leaveChair(1001, 4);
        await(() -> engine("publishingStreamID") == null && !room().getRoomSession().getMasterInfo().isOnChair());
    }

    @Test
    public void turningTheMicOnAndOffOnASeatReachesTheVoiceEngine() throws Exception {
        enter();
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 5);
        await(() -> "52_1001".equals(engine("publishingStreamID")));
        // true unmutes the engine's microphone and false mutes it again, as micMuted shows.
        room().getRoomBasicMgr().getChairCtrl().setChairSpeakOnOff(true);
        await(() -> !(Boolean) engine("micMuted"));
        assertTrue(room().getRoomSession().getMasterInfo().isSpeakOnOff());
        room().getRoomBasicMgr().getChairCtrl().setChairSpeakOnOff(false);
        await(() -> (Boolean) engine("micMuted"));
    }

    @Test
    public void anotherPlayersSeatChangeKeepsTheOwnStreamAndBeingSeatedBySomeoneElseAsksTheUser() throws Exception {
        enter();
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 4);
        await(() -> "52_1001".equals(engine("publishingStreamID")));
        // Bob leaves the host seat: the push names his stream, not ours.
        ChairMessages.ChairPlayerChangeMessage left = new ChairMessages.ChairPlayerChangeMessage();
        left.chairId = 0;
        left.chair = new ChairMessages.ShareRoomZeroChair();
        // "52_1002" is room 52 and Bob's uid, so the own stream "52_1001" must stay published.
        left.chair.streamId = "52_1002";
        server.push(100118, left, java.util.Collections.singletonMap("roomid", "52"));
        await(() -> room().getRoomSession().getChairsInfo().findPlayerOnChairsByPosition(0) == null);
        assertEquals("52_1001", engine("publishingStreamID"));

        // Bob puts us on seat 6: we are asked whether to stay.
        ChairMessages.ChairPlayerChangeMessage moved = new ChairMessages.ChairPlayerChangeMessage();
        moved.chairId = 6;
        moved.chair = new ChairMessages.ShareRoomZeroChair();
        moved.chair.id = 6;
        // operatorId 1002 marks Bob as the one who seated us, and the test waits for the
        // ForcedOnMicDialog event this brings.
        moved.chair.operatorId = 1002;
        moved.chair.player = new ChairMessages.PlayerInfo2();
        moved.chair.player.id = 1001;
        moved.chair.player.uid = 1001;
        server.push(100118, moved, java.util.Collections.singletonMap("roomid", "52"));
        await(() -> !watcher.forced.isEmpty());
        assertEquals(6, watcher.forced.get(0).chairId);
        // One player sits on one seat: the one we were on is freed.
        assertEquals(6, room().getRoomSession().getChairsInfo().findChairIdByPlayerId(1001));
    }

    private static Object engine(String name) throws Exception {
        // Reads a private field of the engine instance returned by getEngine, by name.
        Field field = ZegoExpressEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ZegoExpressEngine.getEngine());
    }

    @Test
    public void aChatMessageReachesTheRoomScreenByTheServersChatPush() throws Exception {
        enter();
        room().getRoomBasicMgr().getTalkCtrl().sendChatText("hi all", 0);
        await(() -> !watcher.talk.isEmpty());
        assertEquals("hi all", watcher.talk.get(0).getContent());
        // The message id is the sender's uid, 1001.
        assertEquals(1001, watcher.talk.get(0).getId());
    }

    @Test
    public void aChatMessageComesBackThroughTalkCtrlWhenTheRoomIsEnteredAgain() throws Exception {
        enter();
        room().getRoomBasicMgr().getTalkCtrl().sendChatText("hello room", 0);
        await(() -> server.served.contains("room.RoomExtObj.SendChat"));
        room().getRoomBasicMgr().leaveRoom(true);
        await(() -> watcher.left.contains(0));
        // Cleared so enter's wait needs the new entry's events; newest.get(0) is then the
        // re-entered room's newest chat, whose first message is the one sent before leaving.
        watcher.joined.clear();
        watcher.newest.clear();
        enter();
        List<TalkMessage> messages = watcher.newest.get(0).messages;
        assertEquals("hello room", messages.get(0).getContent());
        assertEquals(1001, messages.get(0).getId());
    }

    @Test
    public void leavingTellsTheServerAndClearsTheSeat() throws Exception {
        enter();
        room().getRoomBasicMgr().getChairCtrl().sitChair(1001, 2);
        await(() -> !watcher.seats.isEmpty());
        server.served.clear();
        room().getRoomBasicMgr().leaveRoom(true);
        await(() -> watcher.left.contains(0));
        assertFalse(room().getRoomSession().isEnterRoom());
        await(() -> server.served.contains("room.RoomExtObj.LeaveRoom"));
    }

    @Test
    public void playersRoomStatusAsksTheServerOnceForTheIdsGatheredAndTellsEachPlayersRoom() throws Exception {
        enter();
        server.served.clear();
        // Two calls in a row are gathered into a single GetPlayersRoomStatus request; its event
        // maps 1001 to room 52 and 1002 to 0, meaning no room.
        room().getRoomBasicMgr().getRoomStatusCtrl().queryPlayerRoomStatus(1001);
        room().getRoomBasicMgr().getRoomStatusCtrl().queryPlayerRoomStatus(1002);
        await(() -> !watcher.statuses.isEmpty());
        assertEquals(Long.valueOf(ROOM), watcher.statuses.get(0).roomIds.get(1001L));
        assertEquals(Long.valueOf(0), watcher.statuses.get(0).roomIds.get(1002L));
        assertEquals(1, server.served.stream().filter("room.RoomExtObj.GetPlayersRoomStatus"::equals).count());
    }

    public static class Watcher {
        final List<IRoomStatusCtrl.PlayersRoomStatusEvent> statuses = new CopyOnWriteArrayList<>();

        final List<Integer> joined = new CopyOnWriteArrayList<>();
        final List<Integer> left = new CopyOnWriteArrayList<>();
        final List<ChairMessages.ChairPlayerChangeMessage> seats = new CopyOnWriteArrayList<>();
        final List<RoomEvent.AddNewestChatMessageEvent> newest = new CopyOnWriteArrayList<>();
        final List<TalkMessage> talk = new CopyOnWriteArrayList<>();
        final List<RoomEvent.ForcedOnMicDialog> forced = new CopyOnWriteArrayList<>();
        /**
         * volatile so the polling wait sees the count that bus deliveries raise.
         */
        volatile int longJoins;

        @Subscribe
        public void onStatus(IRoomStatusCtrl.PlayersRoomStatusEvent e) {
            statuses.add(e);
        }

        @Subscribe
        public void onLongJoin(RoomEvent.RoomJoinLongSuccess e) {
            longJoins++;
        }

        @Subscribe
        public void onForced(RoomEvent.ForcedOnMicDialog e) {
            forced.add(e);
        }

        @Subscribe
        public void onTalk(TalkMessage e) {
            talk.add(e);
        }

        @Subscribe
        public void onJoin(RoomEvent.RoomJoinSuccess e) {
            joined.add(e.code);
        }

        @Subscribe
        public void onLeave(RoomEvent.RoomLeaveSuccess e) {
            left.add(e.code);
        }

        @Subscribe
        public void onSeat(ChairMessages.ChairPlayerChangeMessage e) {
            seats.add(e);
        }

        @Subscribe
        public void onNewest(RoomEvent.AddNewestChatMessageEvent e) {
            newest.add(e);
        }
    }

    /** Puts a stand-in for a service of a part not yet in the build into the service center. */
    private static void stand(Class<?> service) throws Exception {
        services().put(service, standIn(service));
    }

    private static Object standIn(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> ret = method.getReturnType();
            if (ret == boolean.class) return false;
            if (ret == long.class) return 0L;
            if (ret == int.class) return 0;
            return ret.isInterface() ? standIn(ret) : null;
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Time passes as it does for a user: delayed work (a debounced fetch, a link reopened) runs.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

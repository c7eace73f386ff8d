/*
 * Runs the room-kind services against a local server that is started on a free port from a JSON
 * script, and points the app's connection at it through the link.port property. Each test signs in
 * first. It then drives one service with pushUntil, which re-sends a protobuf push under a command
 * number and pumps the main looper until a condition holds. Meanwhile the Heard subscriber records
 * the bus events the service raises. Assertions read the service's kept state and the server's
 * served list of calls. Class teardown logs out, stops the connection and only then stops the
 * server.
 */
package com.vellara.app.kinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gangup.GangUpEvents;
import com.garradex.miya.service.gangup.IGangUpService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.RoomTicket;
import com.garradex.miya.service.user.IUserService;
import com.google.protobuf.nano.MessageNano;
import com.vellara.api.esport.model.event.BountyPlayerListChangedEvent;
import com.vellara.api.esport.model.event.ESportInfoChangedEvent;
import com.vellara.api.esport.service.IESportService;
import com.vellara.api.halflove.event.HalfLoveEvent;
import com.vellara.api.halflove.service.IHalfLoveRoomService;
import com.vellara.api.mate.data.event.DismissEvent;
import com.vellara.api.mate.service.MateDialogProvider;
import com.vellara.app.mate.service.MateSession;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.server.ServerStandIn;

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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.model.HalfLoveProto;
import proto.nano.ChairMessages;
import proto.nano.GangUpProto;
import proto.nano.MakeFriendExt;

/** The room kinds' services, from the app's start: each answers its pushes and asks the server. */
@RunWith(RobolectricTestRunner.class)
public class RoomKindsTest {
    /**
     * Shared by every test of the class; started once so its port is published before any service
     * connects.
     */
    private static ServerStandIn server;
    /**
     * A fresh recorder for each test instance, so events heard in one test never count in the
     * next; it sits on the bus only while pushUntil runs.
     */
    private final Heard heard = new Heard();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; the real port is read back below.
        server = new ServerStandIn(0, new InputStreamReader(
                RoomKindsTest.class.getResourceAsStream("/kinds/server.json"), StandardCharsets.UTF_8));
        // Must be set before the app's connection starts, so it dials this server rather than
        // another port.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // Logs out only when a token is held, then waits until the token is cleared, so the logout
        // finishes before the connection and the server are stopped.
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
        // Stops the client's connection first and the server second.
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // Services outlive a single test, so a token already starting with tk1001- means an
        // earlier test signed this user in and the login is skipped.
        if (!user.getUserSession().getToken().startsWith("tk1001-")) {
            user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        }
        // A test may push only when both hold: the session has the user's token and the connection
        // reports itself authed.
        await(() -> user.getUserSession().getToken().startsWith("tk1001-") && ServiceCenter.get(ConnectService.class).isAuthed());
    }

    @Test
    public void aGangUpRoomsNewGameIsFetchedFromTheServer() throws Exception {
        ChairMessages.GetGangUpRoomInfoRsp pushed = new ChairMessages.GetGangUpRoomInfoRsp();
        pushed.gameInfo = new ChairMessages.GameInfo();
        pushed.gameInfo.gameId = 9;
        // The push carries only game id 9, and it is repeated until the service raises a
        // RoomInfoEvent.
        pushUntil(100200, pushed, () -> !heard.infos.isEmpty());
        assertFalse(heard.gameChanges.isEmpty());
        // Shows the service answered the push by asking the server for the room info itself.
        assertTrue(server.served.contains("room.RoomExtObj.GetGangUpRoomInfo"));
        ChairMessages.GetGangUpRoomInfoRsp info = ServiceCenter.get(IGangUpService.class).getGangUpRoomInfo();
        assertEquals(9, info.gameInfo.gameId);
        // The pushed message never set a state, so a state of 1 can only come from the server's
        // answer to GetGangUpRoomInfo.
        assertEquals(1, info.state);
    }

    @Test
    public void anESportRoomKeepsItsInfoAndOnlyTheCurrentBountysPlayers() throws Exception {
        IESportService eSport = ServiceCenter.get(IESportService.class);
        pushUntil(100201, new ChairMessages.GetESportsInfoRsp(), () -> !heard.eSportInfos.isEmpty());
        assertTrue(eSport.getESportsInfo() != null);

        // Sent once without waiting: player 1002 under bounty 8.
        GangUpProto.BountyPlayerAddPush other = new GangUpProto.BountyPlayerAddPush();
        other.bountyId = 8;
        other.playerId = 1002;
        server.push(100610, other);
        // This push leaves bountyId at its default 0 and is repeated until the player list event
        // fires.
        GangUpProto.BountyPlayerAddPush current = new GangUpProto.BountyPlayerAddPush();
        current.playerId = 1001;
        pushUntil(100610, current, () -> !heard.bountyPlayers.isEmpty());
        assertTrue(eSport.isRegisterCurBounty(1001));
        // Player 1001 counts as registered and player 1002 of bounty 8 does not.
        assertFalse(eSport.isRegisterCurBounty(1002));
    }

    @Test
    public void aHalfLoveRoundPushedByTheServerIsKeptUntilOneWithoutAnIdEndsIt() throws Exception {
        IHalfLoveRoomService halfLove = ServiceCenter.get(IHalfLoveRoomService.class);
        HalfLoveProto.HalfLoveInfo round = new HalfLoveProto.HalfLoveInfo();
        round.halfLoveId = 3;
        round.boss = new HalfLoveProto.HalfLoveUser();
        round.boss.id = 1002;
        // Round 3 with boss 1002 is repeated until the start event is heard.
        pushUntil(220008, round, () -> !heard.halfLoveStarts.isEmpty());
        assertEquals(1002, halfLove.getHalfLoveInfo().boss.id);
        assertFalse(halfLove.isBossAnonymous());

        // An empty HalfLoveInfo has halfLoveId 0, and pushing it clears the kept round to null;
        // with no round left the boss counts as anonymous.
        pushUntil(220008, new HalfLoveProto.HalfLoveInfo(), () -> halfLove.getHalfLoveInfo() == null);
        assertTrue(halfLove.isBossAnonymous());
    }

    @Test
    public void duringAHalfLoveCallAnotherRoomIsNotEntered() throws Exception {
        IRoomService room = ServiceCenter.get(IRoomService.class);
        RoomTicket ticket = new RoomTicket();
        ticket.setRoomId(72);
        room.getRoomBasicMgr().enterRoom(ticket);
        try {
            // Room 72 is treated as entered only once the session reports pattern 106.
            await(() -> room.getRoomSession().isEnterRoom() && room.getRoomSession().getRoomBaseInfo().getRoomPattern() == 106);
            HalfLoveProto.HalfLoveInfo round = new HalfLoveProto.HalfLoveInfo();
            round.halfLoveId = 4;
            // Round 4 is kept as a running call while the test tries to enter another room.
            pushUntil(220008, round, () -> ServiceCenter.get(IHalfLoveRoomService.class).getHalfLoveInfo() != null);
            ServiceCenter.get(RoomEnterService.class).enterRoom(73);
            await(() -> "正在通话中，无法进入房间".equals(ShadowToast.getTextOfLatestToast()));
            // The refused enter to room 73 leaves the session in room 72, and the client never
            // asked the server to leave it.
            assertEquals(72, room.getRoomSession().getRoomBaseInfo().getRoomId());
            assertFalse(server.served.contains("room.RoomExtObj.LeaveRoom"));
            // A refused enter ends: the next one is heard (and refused again), not dropped.
            ShadowToast.reset();
            ServiceCenter.get(RoomEnterService.class).enterRoom(73);
            await(() -> "正在通话中，无法进入房间".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // In finally so that later tests never start inside room 72, even after a failed
            // assertion.
            room.getRoomBasicMgr().leaveRoom(true);
            await(() -> !room.getRoomSession().isEnterRoom());
        }
    }

    @Test
    public void aMateRoomKeepsItsConfigAndQueueAndAResetConfigClosesItsDialogs() throws Exception {
        // Cast to MateSession to read its kept config and its mic rank list.
        MateSession session = (MateSession) ServiceCenter.get(MateDialogProvider.class).getMateSession();
        MakeFriendExt.MakeFriendConf running = new MakeFriendExt.MakeFriendConf();
        running.status = 2;
        running.stage = 3;
        // A config with status 2 and stage 3 is kept, and no dialog is dismissed.
        pushUntil(130003, running, () -> session.getConf() != null && session.getConf().stage == 3);
        assertTrue(heard.dismissals.isEmpty());
        MakeFriendExt.MakeFriendConf reset = new MakeFriendExt.MakeFriendConf();
        reset.status = 1;
        // A config with status 1 counts as a reset, and the dialogs close through a DismissEvent.
        pushUntil(130003, reset, () -> !heard.dismissals.isEmpty());

        MakeFriendExt.MakeFriendChairQueueListRes queue = new MakeFriendExt.MakeFriendChairQueueListRes();
        queue.chairs = new MakeFriendExt.MakeFriendChair[]{new MakeFriendExt.MakeFriendChair(), new MakeFriendExt.MakeFriendChair()};
        // A queue of two chairs becomes a mic rank list of size 2.
        pushUntil(130002, queue, () -> session.getMicRankList().size() == 2);
    }

    /**
     * Registers Heard and sends the push at once, because next starts at 0. The push is sent again
     * every 500 ms, the main looper is pumped every 10 ms, and the wait fails after 60 s.
     */
    private void pushUntil(int cmd, MessageNano push, Callable<Boolean> done) throws Exception {
        EventBus.register(heard);
        try {
            long end = System.currentTimeMillis() + 60000;
            long next = 0;
            while (!done.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                if (System.currentTimeMillis() > next) {
                    server.push(cmd, push);
                    next = System.currentTimeMillis() + 500;
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } finally {
            // In finally so that a timeout never leaves the recorder subscribed.
            EventBus.unregister(heard);
        }
    }

    /**
     * Each list collects one event type; copy-on-write lists let the test's wait loop read them
     * while subscriber methods add to them.
     */
    public static class Heard {
        final List<Object> infos = new CopyOnWriteArrayList<>();
        final List<Object> gameChanges = new CopyOnWriteArrayList<>();
        final List<Object> eSportInfos = new CopyOnWriteArrayList<>();
        final List<Object> bountyPlayers = new CopyOnWriteArrayList<>();
        final List<Object> halfLoveStarts = new CopyOnWriteArrayList<>();
        final List<Object> dismissals = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onDismiss(DismissEvent event) {
            dismissals.add(event);
        }

        @Subscribe
        public void onHalfLoveStart(HalfLoveEvent.HalfLoveStartEvent event) {
            halfLoveStarts.add(event);
        }

        @Subscribe
        public void onInfo(GangUpEvents.RoomInfoEvent event) {
            infos.add(event);
        }

        @Subscribe
        public void onGameChange(GangUpEvents.GameIdChangeEvent event) {
            gameChanges.add(event);
        }

        @Subscribe
        public void onESportInfo(ESportInfoChangedEvent event) {
            eSportInfos.add(event);
        }

        @Subscribe
        public void onBountyPlayers(BountyPlayerListChangedEvent event) {
            bountyPlayers.add(event);
        }
    }

    /**
     * Polls done every 10 ms and pumps the main looper between polls, so posted work runs; fails
     * after 60 s.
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

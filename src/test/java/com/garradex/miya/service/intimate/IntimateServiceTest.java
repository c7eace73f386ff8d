package com.garradex.miya.service.intimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.user.IUserService;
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

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The intimate (close-friend) service from the app's start against the server stand-in: an apply
 * reaches the server, the other player's agreed answer comes back as a push and makes the two
 * intimate friends; a reply to an apply that is gone is refused; the on/off config fills the
 * levels between the configured ones.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimateServiceTest {
    private static ServerStandIn server;
    /**
     * Copy-on-write, so the polling wait can read the list while bus deliveries add to it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                IntimateServiceTest.class.getResourceAsStream("/intimate/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        EventBus.register(this);
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> ServiceCenter.get(ConnectService.class).isAuthed()
                && user.getUserSession().getMasterProfile().getId() == 1001);
        server.awaitLongLink(5000);
    }

    @After
    public void logOut() {
        EventBus.unregister(this);
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
    }

    @Subscribe
    public void onApply(IntimateEvent.ApplyIntimateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onReply(IntimateEvent.ReplayApplyIntimateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onApplyResult(IntimateEvent.IntimateApplyResultEvent event) {
        events.add(event);
    }

    private static IIntimateService intimate() {
        return ServiceCenter.get(IIntimateService.class);
    }

    @Test
    public void anApplyReachesTheServerAndTheAgreedAnswerMakesThemIntimateFriends() throws Exception {
        intimate().applyIntimate(1002, 7, 1, false);
        await(() -> !events.isEmpty());
        // The apply event only says the server accepted the apply: 1002 is still not a friend
        // until a reply comes.
        assertTrue(((IntimateEvent) events.get(0)).isSuccess());
        assertNull(intimate().getIntimateFriend(1002));

        // Bob agrees on his phone: the answer comes as a push and the list is fetched again.
        server.replyIntimate(1002, 1001, true);
        // The push's event and the list fetched again may come in either order.
        await(() -> intimate().getIntimateFriend(1002) != null && events.size() > 1);
        assertEquals("Bob", intimate().getIntimateFriend(1002).name);
        // Slots minus empty slots counts the slots in use: exactly one after Bob agrees.
        assertEquals(1, intimate().getIntimateFriendSlot() - intimate().getIntimateFriendEmptySlot());
        // The apply event is first in the list, so the second one must be the result pushed for
        // Bob's answer, carrying isAgree.
        assertTrue(events.get(1) instanceof IntimateEvent.IntimateApplyResultEvent);
        assertTrue(((IntimateEvent.IntimateApplyResultEvent) events.get(1)).getData().isAgree);
    }

    @Test
    public void aReplyToAnApplyThatIsGoneIsRefused() throws Exception {
        intimate().replyApplyIntimate(1003, true, 1);
        await(() -> !events.isEmpty());
        IntimateEvent.ReplayApplyIntimateEvent reply = (IntimateEvent.ReplayApplyIntimateEvent) events.get(0);
        assertFalse(reply.isSuccess());
        assertEquals("申请已失效", reply.getMsg());
        assertNull(intimate().getIntimateFriend(1003));
    }

    @Test
    public void theOnOffConfigOfALevelIsThatOfTheConfiguredLevelAtOrBelowIt() throws Exception {
        // The config arrives after login; the wait ends once level 1 has an entry.
        await(() -> intimate().getIntimateOnOffByLevel(1) != null);
        // Traced: levels 3, 4, 6 and 7 give the entries of levels 1, 4, 4 and 7, so a level
        // without its own entry takes the nearest configured level below it, while level 8 gives
        // null.
        assertEquals(1, intimate().getIntimateOnOffByLevel(3).level);
        assertEquals(4, intimate().getIntimateOnOffByLevel(4).level);
        assertEquals(4, intimate().getIntimateOnOffByLevel(6).level);
        assertEquals(7, intimate().getIntimateOnOffByLevel(7).level);
        assertNull(intimate().getIntimateOnOffByLevel(8));
        // The key lookup returns an Integer: key 2 maps to 1.
        assertEquals(Integer.valueOf(1), intimate().getIntimateOnOffByKey(2));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

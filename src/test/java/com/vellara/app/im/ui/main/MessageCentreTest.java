/*
 * Tests the message centre dialog of RoomActivity in a Robolectric app, backed by a ServerStandIn
 * built from the room_panels server.json resource and by the V2TIM manager. Messages are seeded
 * first by sendAsImUser, which logs into IM as the sender, sends, and logs out again, so the
 * messages wait for the player who logs in afterwards. logInAndEnterTheRoom then logs player 100n
 * in, opens HallActivity, follows a room link into RoomActivity, and waits until user 1002 sits on
 * a seat. The centre is opened with the room's message button and found by its ImFragmentDialog
 * tag. conversation and openBobsChat search its tab.
 */
package com.vellara.app.im.ui.main;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.im.R;
import com.vellara.app.im.ui.chat.ChatActivity;
import com.vellara.app.im.ui.chat.fragment.ChatMessageAdapter;
import com.vellara.app.im.ui.message.system.SysMsgController;
import com.vellara.app.room.RoomActivity;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The message centre from the app's start: the system account has sent Alice a system message in
 * the IM stand-in; she logs in, enters a room and taps its message button; the centre opens on the
 * system messages, shows it, and its red point goes once it is read; its notice button opens the
 * system messages page. A conversation tapped in its tab opens that chat inside the centre; a first
 * line written to a new player puts her conversation in the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Started once for the class, and its port is passed to the app through link.port.
     */
    private static ServerStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                MessageCentreTest.class.getResourceAsStream("/room_panels/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void leaveAndLogOut() throws Exception {
        // Screens are destroyed newest first, so a room or chat goes before the hall beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // The room is left and the test waits for the session to confirm it before logout, so the
        // next test enters the room from scratch.
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().leaveRoom(true);
        await(() -> !ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    @Test
    public void theRoomsMessageButtonOpensTheCentreOnTheSystemMessageFromTheIm() throws Exception {
        // The custom message's JSON body carries the title and content that the centre's row is
        // expected to show below.
        sendAsImUser("10000", "1001", V2TIMManager.getMessageManager().createCustomMessage(
                "{\"sysMsg\": {\"msgType\": 1, \"msgTitle\": \"Welcome\", \"content\": \"Hello Alice\", \"createDate\": 1700000000000}}"
                        .getBytes(StandardCharsets.UTF_8)));
        RoomActivity room = logInAndEnterTheRoom(1);
        // The system message reaches the IM session asynchronously after login, so the test waits
        // for it before tapping the button.
        await(() -> !ServiceCenter.get(IImService.class).getIImSession().getSysMsgList(10).isEmpty());

        room.findViewById(R.id.ibt_message_icon).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment centre = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ImFragmentDialog");
        View root = centre.requireView();
        RecyclerView list = root.findViewById(R.id.rv_sys_msg);
        // RecyclerView only creates child rows during layout, so the list is measured and laid out
        // at 1080 by 1200 before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        assertEquals(1, list.getChildCount());
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sys_title)).getText().toString());
        assertEquals("Hello Alice", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sys_message)).getText().toString());
        // The red point is expected to hide once the shown system message counts as read.
        await(() -> root.findViewById(R.id.redPointView).getVisibility() == View.GONE);

        // Its system-notice button opens the system messages page.
        root.findViewById(R.id.iv_sys_notice).performClick();
        // The started helper reports the intent for the named class, or null until one has been
        // started.
        await(() -> started(SysMsgController.class.getName()) != null);
    }

    @Test
    public void aConversationTappedInTheCentresTabOpensItsChatInTheCentre() throws Exception {
        // Bob's id 1002 sends this to Alice's id 1001 before she logs in.
        sendAsImUser("1002", "1001", V2TIMManager.getMessageManager().createTextMessage("hi Alice"));
        RoomActivity room = logInAndEnterTheRoom(1);
        room.findViewById(R.id.ibt_message_icon).performClick();
        ShadowLooper.idleMainLooper();
        View root = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ImFragmentDialog")).requireView();
        assertEquals("hi Alice", openBobsChat(root));
    }

    @Test
    public void theMessageButtonCountsTheUnreadMessagesAndReadSystemMessagesKeepTheFriendsConversation() throws Exception {
        // Two system messages plus Bob's text make three unread messages, which is the "3" the
        // count badge must show.
        for (String title : new String[]{"One", "Two"}) {
            sendAsImUser("10000", "1003", V2TIMManager.getMessageManager().createCustomMessage(
                    ("{\"sysMsg\": {\"msgType\": 1, \"msgTitle\": \"" + title + "\", \"content\": \"c\"}}").getBytes(StandardCharsets.UTF_8)));
        }
        sendAsImUser("1002", "1003", V2TIMManager.getMessageManager().createTextMessage("hi Carol"));
        RoomActivity room = logInAndEnterTheRoom(3);
        TextView count = room.findViewById(R.id.tv_room_message_count);
        await(() -> count.getVisibility() == View.VISIBLE && "3".equals(count.getText().toString()));

        room.findViewById(R.id.ibt_message_icon).performClick();
        ShadowLooper.idleMainLooper();
        View root = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ImFragmentDialog")).requireView();
        // Waits until the system sender's conversation has no unread messages after the centre
        // opens. Bob's chat must still open with his line after that.
        await(() -> ServiceCenter.get(IImService.class).getIImSession().getIMConversationList().stream()
                .anyMatch(c -> c.getUserID().equals("10000") && c.getUnreadCount() == 0));
        assertEquals("hi Carol", openBobsChat(root));
    }

    @Test
    public void aFirstLineToANewPlayerPutsHerConversationInTheCentresTab() throws Exception {
        RoomActivity room = logInAndEnterTheRoom(1);
        // As a zone page's chat button does.
        ARouter.getInstance().build("/im/ui/ChatActivity").withBoolean("triggerSayHello", true)
                .withSerializable("FriendBean", (Serializable) FriendBean.createSimpleBean("1004", "", "Dora")).navigation();
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = started(ChatActivity.class.getName())) != null);
        Activity chat = open(opened, ChatActivity.class, started[0]);
        ((EditText) chat.findViewById(R.id.input)).setText("hello Dora");
        chat.findViewById(R.id.btn_send).performClick();
        // The chat controller is taken out of opened and destroyed, so the room is in front again
        // and @After does not destroy the chat twice.
        opened.remove(opened.size() - 1).pause().stop().destroy();

        room.findViewById(R.id.ibt_message_icon).performClick();
        ShadowLooper.idleMainLooper();
        // No assertion is needed here: conversation throws AssertionError if no matching row
        // appears within await's limit.
        conversation(((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("ImFragmentDialog")).requireView(), "1004", "Dora");
    }

    /** Taps Bob's conversation in the centre's tab and answers the first line of the chat it opens. */
    private static String openBobsChat(View root) throws Exception {
        // The chat opens inside the centre, so its recyclerview is then looked up under the same
        // root.
        conversation(root, "1002", "Bob").performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView chat = root.findViewById(R.id.recyclerview);
        // Messages load asynchronously, so the test waits for an adapter with at least one item.
        await(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() > 0);
        return ((ChatMessageAdapter) chat.getAdapter()).getMessages().get(0).getSummary();
    }

    /** Waits for the conversation with the player (shown by id or name) in the centre's tab. */
    private static View conversation(View root, String id, String showName) throws Exception {
        // The tab's list is taken to be the first child of frameTab.
        RecyclerView tab = (RecyclerView) ((ViewGroup) root.findViewById(R.id.frameTab)).getChildAt(0);
        View[] found = new View[1];
        // Each poll measures and lays the list out again at 1080 by 400, so rows for newly arrived
        // conversations are created before they are scanned.
        await(() -> {
            tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            tab.layout(0, 0, 1080, 400);
            for (int i = 0; i < tab.getChildCount(); i++) {
                String name = ((TextView) tab.getChildAt(i)).getText().toString();
                // A row matches either the player's id or name, so it is found whether or not the
                // name has loaded yet. found keeps a match across polls.
                if (name.equals(id) || name.equals(showName)) found[0] = tab.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Sends the message to the player as the IM user, straight through the IM stand-in. */
    private static void sendAsImUser(String from, String to, V2TIMMessage message) throws Exception {
        // The sender signs in with its id plus "-sig"; for example "1002" uses "1002-sig". It logs
        // out again so that the player's own login follows on a free IM instance.
        V2TIMManager.getInstance().login(from, from + "-sig", null);
        V2TIMManager.getMessageManager().sendMessage(message, to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        V2TIMManager.getInstance().logout(null);
    }

    /** Player 100n (1: Alice) logs in (with a new IM service) and follows a link from the hall into Bob's room. */
    private RoomActivity logInAndEnterTheRoom(int n) throws Exception {
        services().remove(IImService.class);   // this test's login starts a new IM service
        IUserService user = ServiceCenter.get(IUserService.class);
        // LongLogin is registered on the EventBus only for this login, and its done flag is
        // awaited together with the profile id.
        LongLogin longLogin = new LongLogin();
        EventBus.register(longLogin);
        // n must be a single digit so that these strings line up with 1000 + n. For n = 3 the
        // token is "carrier-1003" and the expected profile id is 1003.
        user.getLoginManager().quickLogin("1380000000" + n, "carrier-100" + n);
        await(() -> longLogin.done && user.getUserSession().getMasterProfile().getId() == 1000 + n);
        EventBus.unregister(longLogin);
        // The IM login is awaited only after the long link, which the server reports through
        // awaitLongLink.
        server.awaitLongLink(5000);
        await(() -> ("100" + n).equals(V2TIMManager.getInstance().getLoginUser()));

        Activity hall = open(opened, HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class));
        // Follows a room link carrying room id 62 from the hall. Like the chat route, it only
        // records an intent, which is then picked up with started.
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=room&roomid=62"), hall, null);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = started(RoomActivity.class.getName())) != null);
        // The room counts as joined once its session lists user 1002 in some seat.
        RoomActivity room = (RoomActivity) open(opened, RoomActivity.class, started[0]);
        // Bob is on the first seat once the room is joined.
        await(() -> ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().getChairBeans().stream()
                .anyMatch(seat -> seat.getChair().player != null && seat.getChair().player.id == 1002));
        return room;
    }

}

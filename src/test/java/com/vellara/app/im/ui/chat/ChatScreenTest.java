/*
 * Drives ChatActivity in a Robolectric app against a ServerStandIn built from the chat server.json
 * resource and against the V2TIM manager, using user ids 2001 for Alice and 2002 for Bob.
 * openChatWithBob logs Alice in, navigates the chat route, and builds the activity from the intent
 * that the route started. Its controller is kept in screen, so @After can destroy it before
 * logging out and waiting until the IM has no login user. logIn switches users by logging out
 * whoever is in first, which lets a test act as Bob before or after Alice. All waiting goes
 * through await, which idles the main looper between polls.
 */
package com.vellara.app.im.ui.chat;

import static com.vellara.app.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;
import com.dalvenix.core.ui.widget.BaseViewStub;
import com.garradex.miya.service.gift.SubmoduleType;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.IImSession;
import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.im.bean.NomalConversation;
import com.vellara.serviceapi.im.api.IConversationService;
import com.garradex.miya.service.user.IUserService;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.im.R;
import com.vellara.app.im.ui.chat.fragment.ChatMessageAdapter;
import com.vellara.app.widgets.view.SwitchButton;
import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The chat screen from the app's start: Alice opens the chat with Bob as his zone page does
 * (the chat route with his FriendBean), types and sends; what Bob's IM sees and what the server
 * stand-in keeps are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Started once for the class, and its port is published through link.port before any login.
     */
    private static ServerStandIn server;
    private ActivityController<ChatActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                ChatScreenTest.class.getResourceAsStream("/chat/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void newImService() throws Exception {
        services().remove(IImService.class);   // each test's logins start with a new IM service
    }

    @After
    public void closeAndLogOut() throws Exception {
        // Null when the test never opened the chat or has already closed it.
        if (screen != null) {
            // Walks the activity through pause, stop and destroy in the order Android would.
            screen.pause().stop().destroy();
        }
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        // Waiting until the IM reports no login user lets the next test's login start from a
        // logged-out state.
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    @Test
    public void aTextSentInTheChatShowsInTheListAndReachesTheOtherUser() throws Exception {
        ChatActivity chat = openChatWithBob();
        // shown is read again after the send, so the test relies on this being the list the
        // adapter keeps updating.
        List<TMessage> shown = ((ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recyclerview)).getAdapter()).getMessages();
        int before = shown.size();
        ((EditText) chat.findViewById(R.id.input)).setText("hello Bob");
        chat.findViewById(R.id.btn_send).performClick();
        // Runs the main-thread work posted by the click before anything is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, shown.size());
        // The sent text is expected at index 0, so the list is newest-first.
        assertEquals("hello Bob", shown.get(0).getSummary());
        // A successful send clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());

        screen.pause().stop().destroy();
        // Nulled so @After skips the already destroyed activity.
        screen = null;
        // logIn logs Alice out before Bob logs in.
        logIn("13900000002", "2002");
        IImSession bobs = ServiceCenter.get(IImService.class).getIImSession();
        // Bob's conversation list fills asynchronously after his IM login.
        await(() -> !bobs.getIMConversationList().isEmpty());
        V2TIMConversation withAlice = bobs.getIMConversationList().get(0);
        // The conversation Bob sees is keyed by Alice's user id.
        assertEquals("2001", withAlice.getUserID());
        assertEquals("hello Bob", withAlice.getLastMessage().getTextElem().getText());
    }

    @Test
    public void openingTheChatShowsWhatTheOtherUserSentBefore() throws Exception {
        logIn("13900000002", "2002");
        V2TIMMessage hi = V2TIMManager.getMessageManager().createTextMessage("hi Alice");
        // The arguments after the receiver are no group, default priority, onlineUserOnly false,
        // no offline push info and no callback. onlineUserOnly false keeps the message for Alice
        // even though she is not logged in yet.
        V2TIMManager.getMessageManager().sendMessage(hi, "2001", null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);

        // Bob is logged in here, so openChatWithBob logs him out before logging Alice in.
        ChatActivity chat = openChatWithBob();
        ChatMessageAdapter list = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.recyclerview)).getAdapter();
        // History loads asynchronously, so the test waits for the adapter to hold at least one
        // item.
        await(() -> list.getItemCount() > 0);
        TMessage first = list.getMessages().get(0);
        assertEquals("hi Alice", first.getSummary());
        // isSelf false shows that the line is Bob's, not one of Alice's own.
        assertFalse(first.message.isSelf());
    }

    @Test
    public void theChatStaysOpenWhenTheScreenIsRecreated() throws Exception {
        openChatWithBob();
        // recreate destroys and rebuilds the activity as a configuration change would, keeping the
        // same intent.
        screen.recreate();
        ShadowLooper.idleMainLooper();

        // A recreated chat must not finish itself, and its input must still be on screen.
        assertFalse(screen.get().isFinishing());
        assertTrue(screen.get().findViewById(R.id.input).isShown());
    }

    @Test
    public void pinningFromTheMenuPinsTheConversationAndASecondTapUnpinsIt() throws Exception {
        ChatActivity chat = openChatWithBob();
        ((EditText) chat.findViewById(R.id.input)).setText("pin me");
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the menu opened by the more button.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.pinnedView).performClick();

        SwitchButton pinned = menu.findViewById(R.id.sbPinned);
        // The switch flips only once the pin result comes back, so the test waits for it; the
        // method reference serves as the Callable.
        await(pinned::isChecked);
        // The conversation is looked up by Bob's id, 2002, through the conversation manager.
        NomalConversation withBob = (NomalConversation) ServiceCenter.get(IConversationService.class).getIConversationMgr().getConversation("2002");
        assertTrue(withBob.getConversation().isPinned());

        // Advances the main looper's clock by a second before the second tap, so delayed work from
        // the first tap has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu.findViewById(R.id.pinnedView).performClick();
        await(() -> !pinned.isChecked());
        withBob = (NomalConversation) ServiceCenter.get(IConversationService.class).getIConversationMgr().getConversation("2002");
        assertFalse(withBob.getConversation().isPinned());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatActivity chat = openChatWithBob();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        int before = list.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.input)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // A second of looper time gives delayed work a chance to add a row if a blank text were
        // sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(before, list.getAdapter().getItemCount());
        // The input keeps the blank text, while a real send clears it.
        assertEquals("   ", ((EditText) chat.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void blockingFromTheMenuReachesTheServer() throws Exception {
        ChatActivity chat = openChatWithBob();
        chat.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.blackView).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping block opens a confirmation dialog, and only its submit button sends the block.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_submit).performClick();

        // blocked(2001) lists the ids that user 2001 has blocked on the server, held as longs, so
        // 2002L is the value to look for.
        await(() -> server.blocked(2001).contains(2002L));
    }

    /** Logs Alice in and opens the chat with Bob through the route, as Bob's zone page does. */
    private ChatActivity openChatWithBob() throws Exception {
        logIn("13900000001", "2001");
        Application app = RuntimeEnvironment.getApplication();
        FriendBean bob = FriendBean.createSimpleBean("2002", "http://localhost/bob.png", "Bob");
        // triggerSayHello and the FriendBean are passed as extras in the same way a zone page
        // would pass them.
        ARouter.getInstance().build("/im/ui/ChatActivity")
                .withBoolean("triggerSayHello", true)
                .withSerializable("FriendBean", (Serializable) bob)
                .navigation();
        ShadowLooper.idleMainLooper();
        // Robolectric records the started intent on the application rather than launching the
        // activity, so the test reads the intent and builds the activity itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start and resume, and makes it visible.
        screen = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Logs in on the phone, and waits until the IM cloud has the user too. */
    private static void logIn(String phone, String uid) throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // A non-zero master profile id means another user is still logged in and must be logged
        // out first.
        if (user.getUserSession().getMasterProfile().getId() != 0) {
            user.getLoginManager().logout();
            await(() -> V2TIMManager.getInstance().getLoginUser() == null);
            // The IM login takes one try per two seconds.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        // The carrier token is built from the uid; for uid "2002" it is "carrier-2002".
        user.getLoginManager().quickLogin(phone, "carrier-" + uid);
        // Calling equals on uid handles a null login user while the IM login is still pending.
        await(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    /**
     * Same loop as in the other screen tests: the condition is checked first, the main looper is
     * idled and the thread sleeps 10 ms between checks, and the loop fails with AssertionError
     * after 60 seconds.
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

package com.garradex.miya.service.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.user.IUserService;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.vellara.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The IM service from the app's start: users log in as the login screens log them in, and chat
 * as the chat screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                ImServiceTest.class.getResourceAsStream("/im/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    /** The live audio service is not in the build yet: a stand-in that does nothing. */
    @Before
    @SuppressWarnings("unchecked")
    public void standInForTheLiveService() throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        // Services outlive a test's app: this test's logins start with a new IM service.
        ((Map<Class<?>, Object>) field.get(null)).remove(IImService.class);
    }

    /** Logs in on the phone, and waits until the IM cloud has the user too. */
    private static void logIn(String phone, String uid) throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // A non-zero master id means someone is still logged in: that user is logged out and the
        // SDK's login user must become null, so the new login starts from a logged-out SDK.
        if (user.getUserSession().getMasterProfile().getId() != 0) {
            user.getLoginManager().logout();
            await(() -> V2TIMManager.getInstance().getLoginUser() == null);
            // The IM login takes one try per two seconds.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        // The carrier token is built from the uid, for example "carrier-1002" for uid 1002; the
        // wait ends when the SDK's login user equals that uid.
        user.getLoginManager().quickLogin(phone, "carrier-" + uid);
        await(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void aChatMessageFromOneUserReachesTheOthersConversation() throws Exception {
        logIn("13800000001", "1001");
        V2TIMMessage hello = V2TIMManager.getMessageManager().createTextMessage("hello Bob");
        // A one-element array, so the anonymous callback can set a flag that the lambda below
        // reads.
        final boolean[] sent = new boolean[1];
        // The target is user 1002, with no group, default priority, not limited to online users
        // and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(hello, "1002", null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        sent[0] = true;
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
        await(() -> sent[0]);

        // Switching to 1002 logs 1001 out first, through logIn.
        logIn("13800000002", "1002");
        IImSession session = ServiceCenter.get(IImService.class).getIImSession();
        await(() -> !session.getIMConversationList().isEmpty());
        List<V2TIMConversation> conversations = session.getIMConversationList();
        assertEquals("1001", conversations.get(0).getUserID());
        // One unread message: the one 1001 just sent.
        assertEquals(1, conversations.get(0).getUnreadCount());
        assertEquals("hello Bob", conversations.get(0).getLastMessage().getTextElem().getText());
        // The IM signature must have been fetched from the app server for these logins.
        assertTrue(server.served.contains("intimate.IntimateExtObj.GetImSig"));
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

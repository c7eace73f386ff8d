package com.vellara.app.im.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.user.IUserService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.im.R;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The message centre from the app's start: the system account has sent Alice a system message in
 * the IM stand-in; she logs in, the centre opens (as the room's message button opens it) on the
 * system messages, shows it, and its red point goes once it is read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private static ServerStandIn server;
    private ActivityController<HallActivity> hall;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                MessageCentreTest.class.getResourceAsStream("/chat/server.json"), StandardCharsets.UTF_8));
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @After
    public void closeAndLogOut() throws Exception {
        if (hall != null) {
            hall.pause().stop().destroy();
        }
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    @Test
    public void theCentreShowsTheSystemMessageFromTheImAndItsRedPointGoesOnceRead() throws Exception {
        services().remove(IImService.class);   // this test's login starts a new IM service
        V2TIMManager.getInstance().login("10000", "system-sig", null);
        V2TIMMessage notice = V2TIMManager.getMessageManager().createCustomMessage(
                "{\"sysMsg\": {\"msgType\": 1, \"msgTitle\": \"Welcome\", \"content\": \"Hello Alice\", \"createDate\": 1700000000000}}"
                        .getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().sendMessage(notice, "2001", null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        V2TIMManager.getInstance().logout(null);

        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin("13900000001", "carrier-2001");
        await(() -> "2001".equals(V2TIMManager.getInstance().getLoginUser()));
        await(() -> !ServiceCenter.get(IImService.class).getIImSession().getSysMsgList(10).isEmpty());

        hall = Robolectric.buildActivity(HallActivity.class, new Intent(RuntimeEnvironment.getApplication(), HallActivity.class)).setup();
        DialogFragment centre = (DialogFragment) ARouter.getInstance().build("/im/ui/ImFragmentDialog").navigation();
        centre.show(hall.get().getSupportFragmentManager(), "im");
        ShadowLooper.idleMainLooper();

        View root = centre.requireView();
        RecyclerView list = root.findViewById(R.id.rv_sys_msg);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        assertEquals(1, list.getChildCount());
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sys_title)).getText().toString());
        assertEquals("Hello Alice", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sys_message)).getText().toString());
        await(() -> root.findViewById(R.id.redPointView).getVisibility() == View.GONE);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> services() throws Exception {
        Field field = com.dalvenix.core.service.ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        return (Map<Class<?>, Object>) field.get(null);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}

package com.vellara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventLogin;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.room.RoomActivity;
import com.vellara.server.ServerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the screen tests share: the started services, stand-ins of services, started screens and the long login. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** The services started so far (they outlive a test's app). */
    @SuppressWarnings("unchecked")
    public static Map<Class<?>, Object> services() throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        return (Map<Class<?>, Object>) field.get(null);
    }

    /** A stand-in of a service of a part not in the build: it does nothing and answers zero, false or a stand-in. */
    public static Object nothing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> ret = method.getReturnType();
            if (ret == boolean.class) return false;
            if (ret == int.class) return 0;
            if (ret == long.class) return 0L;
            return ret.isInterface() ? nothing(ret) : null;
        });
    }

    /** The next screen of that class the app started, or null. */
    public static Intent started(String name) {
        ShadowLooper.idleMainLooper();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(name));
        return intent;
    }

    /** Alice (1001) logs in with her one-click token; waits for this login's long link, not a previous test's. */
    public static void logInAlice(ServerStandIn server) throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        LongLogin longLogin = new LongLogin();
        EventBus.register(longLogin);
        user.getLoginManager().quickLogin("13800000001", "carrier-1001");
        await(() -> longLogin.done && user.getUserSession().getMasterProfile().getId() == 1001);
        EventBus.unregister(longLogin);
        server.awaitLongLink(5000);
    }

    /** Closes the screens opened, last first, leaves the room and logs out. */
    public static void leaveAndLogOut(List<ActivityController<?>> opened) throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().leaveRoom(true);
        await(() -> !ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom());
        ServiceCenter.get(IUserService.class).getLoginManager().logout();
        ShadowLooper.idleMainLooper();
    }

    /** Follows a room link from the first screen opened (the hall) and opens the room screen it starts, keeping it in opened. */
    public static RoomActivity followRoomLink(List<ActivityController<?>> opened, String link) throws Exception {
        RouterHelper.navigate(Uri.parse(link), opened.get(0).get(), null);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = started(RoomActivity.class.getName())) != null);
        return (RoomActivity) open(opened, RoomActivity.class, started[0]);
    }

    /** Opens a screen, keeping it in opened. */
    public static Activity open(List<ActivityController<?>> opened, Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /**
     * Waits up to a minute for done while time passes as it does for a user: delayed posts run, and a long
     * link that dropped is opened again after its delay.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    public static class LongLogin {
        public volatile boolean done;

        @Subscribe
        public void on(EventLogin.OnLongLoginSuccess event) {
            done = true;
        }
    }
}

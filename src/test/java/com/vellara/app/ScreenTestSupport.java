package com.vellara.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.user.event.EventLogin;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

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

    public static class LongLogin {
        public volatile boolean done;

        @Subscribe
        public void on(EventLogin.OnLongLoginSuccess event) {
            done = true;
        }
    }
}

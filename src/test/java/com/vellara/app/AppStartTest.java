/*
 * Checks the app framework from the manifest's start. VellaraApp sets up BaseApp, AppContext and
 * the router, and every service listed in VellaraApp.SERVICES is created and started once the main
 * looper runs. ServiceCenter creates a registered service only once, starts it with its
 * @ModuleDependency, and relays foreground, background and login to it. EventBus delivers a post
 * once even to a subscriber registered twice. The nested Needed and Needing are the test's own
 * services; standIn puts a proxy straight into ServiceCenter's private map.
 */
package com.vellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.AppStatus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ModuleDependency;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;
import com.dalvenix.core.service.SessionManager;
import com.vellara.app.user.service.UserModuleSvr;
import com.hs.app.featureApi.FeatureApi;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theManifestsApplicationBuildsTheFrameworkAndStartsTheServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VellaraApp);
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.getContext());
        assertEquals("Vellara", AppContext.appName);
        assertEquals("1.0", AppContext.getVersion());
        // The user module's phases ran: its router actions are registered and its service, bound
        // in registerServices, was started by delayInit once the main thread was free.
        assertNotNull(RouterActionRegistry.get("setting"));
        // delayInit is posted to the main thread, so the user module's service is started only
        // after the looper has idled.
        ShadowLooper.idleMainLooper();
        assertTrue(started(UserModuleSvr.class));
        // Each entry maps a service interface to its implementation's class name; the instance
        // ServiceCenter returns must be of that class and already started.
        for (Map.Entry<Class<?>, String> service : VellaraApp.SERVICES.entrySet()) {
            Object impl = ServiceCenter.get(service.getKey());
            assertEquals(service.getValue(), impl.getClass().getName());
            assertTrue(ServiceCenter.getStartedServices().contains(impl));
        }
    }

    /**
     * Matches by isInstance, so a subclass of the given type also counts as started.
     */
    private static boolean started(Class<?> type) {
        for (BaseService service : ServiceCenter.getStartedServices()) {
            if (type.isInstance(service)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aServiceStartsOnceWithItsDependenciesAndFollowsTheAppAndSession() throws Exception {
        // Both services are registered under their own class name, so ServiceCenter creates them
        // by that name on first get.
        ServiceRegistry.getInstance().register(Needed.class, Needed.class.getName());
        ServiceRegistry.getInstance().register(Needing.class, Needing.class.getName());
        assertNull(ServiceCenter.get(Runnable.class));

        Needing needing = ServiceCenter.get(Needing.class);
        assertSame(needing, ServiceCenter.get(Needing.class));
        // Needing was started with the same Needed instance that ServiceCenter hands out, so its
        // dependency is a shared instance.
        assertSame(ServiceCenter.get(Needed.class), needing.startArgs[0]);

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), BaseApp.gStack.getTopActivity());
        assertFalse(AppStatus.isBackground());
        // Destroying the only screen removes it from the stack and moves the app to the
        // background, which Needing records.
        screen.pause().stop().destroy();
        assertNotSame(screen.get(), BaseApp.gStack.getTopActivity());
        assertTrue(AppStatus.isBackground());
        standIn(FeatureApi.class);
        SessionManager.getInstance().onPlayerLoaded();
        // Exactly one start despite the two gets, followed by the app and session calls in the
        // order they happened.
        assertEquals(List.of("start", "foreground", "background", "login"), needing.calls);
    }

    /**
     * The Flutter feature service is not in the build yet, but the user service's login talks to
     * it: a stand-in that answers every call with nothing (or a stand-in of the answer's interface).
     */
    @SuppressWarnings("unchecked")
    static void standIn(Class<?> service) throws Exception {
        // Writing straight into the private sServices map makes get return the proxy with no
        // registration or start.
        java.lang.reflect.Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).put(service, nothing(service));
    }

    private static Object nothing(Class<?> type) {
        // Every call returns null, or another proxy when the return type is an interface, so calls
        // chained on a returned interface keep working.
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType().isInterface() ? nothing(method.getReturnType()) : null);
    }

    @Test
    public void theBusDeliversOnceToASubscriberAndTakesAListenerWithoutSubscriptions() {
        Needing listener = new Needing();
        EventBus.register(listener);
        // The second registration of the same listener must not lead to a second delivery of
        // hello.
        EventBus.register(listener);
        // Needed has no @Subscribe method; registering it must not fail.
        EventBus.register(new Needed());
        EventBus.post("hello");
        EventBus.unregister(listener);
        EventBus.post("gone");
        // hello arrives once, and gone is not delivered after unregister.
        assertEquals(List.of("event hello"), listener.calls);
    }

    public static class Needed extends BaseService {
    }

    @ModuleDependency(Needed.class)
    public static class Needing extends BaseService {
        /**
         * Records each call in order, which the tests compare as a whole list.
         */
        final List<String> calls = new ArrayList<>();
        ModuleArgs[] startArgs;

        @Override
        public void onStart(ModuleArgs... args) {
            startArgs = args;
            calls.add("start");
        }

        @Override
        public void onForeground() {
            calls.add("foreground");
        }

        @Override
        public void onBackground() {
            calls.add("background");
        }

        @Override
        public void onLogin() {
            calls.add("login");
        }

        @Subscribe
        public void onEvent(String event) {
            calls.add("event " + event);
        }
    }
}

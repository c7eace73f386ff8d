package com.vellara.app.common.router;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

/**
 * ARouter's route table. ARouter finds its tables by scanning the app's dex files for classes an
 * annotation processor generated from each @Route; here no processor runs and (under Robolectric)
 * there are no dex files, so the routes are registered by hand: init puts ARouter's own services
 * (autowired injection, interceptors) in before ARouter starts, and each module's registerARouter
 * registers its @Route classes with the path their callers open.
 */
public final class RouteRegistry {
    private RouteRegistry() {
    }

    /** Starts ARouter; the app's start calls it once, before the module inits. */
    public static void init(Application application) {
        addGroup("arouter", new ARouter$$Group$$arouter());
        ARouter.init(application);
        // ARouter starts once per process and keeps the first Application it was given; an app
        // started anew in the same process (each test) navigates from its own.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter context", e);
        }
    }

    /** Registers target (an activity, a fragment or a provider) under path. */
    public static void register(String path, Class<?> target) {
        String group = path.substring(1, path.indexOf('/', 1));
        RouteType type = Activity.class.isAssignableFrom(target) ? RouteType.ACTIVITY
                : IProvider.class.isAssignableFrom(target) ? RouteType.PROVIDER : RouteType.FRAGMENT;
        addGroup(group, atlas -> atlas.put(path, RouteMeta.build(type, target, path, group, null, -1, Integer.MIN_VALUE)));
    }

    private static void addGroup(String group, com.alibaba.android.arouter.facade.template.IRouteGroup routes) {
        try {
            LogisticsCenter.addRouteGroupDynamic(group, routes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route group " + group, e);
        }
    }
}

/*
 * Service implementing IFlutterService whose user-home-page calls open the zone screen through
 * ARouter. The route prefixes and log tag are public constants for other code, and Companion holds
 * no members.
 */
package com.vellara.app.flutter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.flutter.IFlutterService;
import com.dalvenix.core.service.BaseService;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlutterService extends BaseService implements IFlutterService {
    public static final String FLUTTER_ROUTER_PREFIX = "flutter://";
    public static final String NATIVE_ROUTE_PREFIX = "native://";
    public static final String TAG = "FlutterRouter";
    public static final Companion Companion = new Companion(null);

    @Override
    public void toUserHomePage(long l) {
        // Navigation passes the player id, with room id and room type both set to 0.
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", l).withLong("room_id", 0L).withInt("room_type", 0).navigation();
    }

    @Override
    public void toUserHomePage(long l, long l2) {
        // Only the second argument becomes playerid; the first is not read.
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", l2).withLong("room_id", 0L).withInt("room_type", 0).navigation();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only forwards to the private constructor; the static Companion field is built through it
         * with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

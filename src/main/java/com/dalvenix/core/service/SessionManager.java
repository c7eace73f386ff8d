/*
 * Passes the account's session changes to the services: each method calls one BaseService hook on
 * every service ServiceCenter has started, in start order, on the caller's thread.
 */
package com.dalvenix.core.service;

import android.os.Handler;
import android.os.Looper;

/** Hands the account's session changes to every started service. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** The logged-in player is loaded: services see a login. */
    public void onPlayerLoaded() {
        // The loop runs over a copy, so a service that a hook starts now misses this call.
        for (BaseService service : ServiceCenter.getStartedServices()) {
            service.onLogin();
        }
    }

    public void onLogout() {
        for (BaseService service : ServiceCenter.getStartedServices()) {
            service.onLogout();
        }
    }

    public void onSwitchAccount() {
        for (BaseService service : ServiceCenter.getStartedServices()) {
            service.onChangeLogin();
        }
    }
}

package com.dalvenix.core.service;

import android.os.Handler;
import android.os.Looper;

import com.dalvenix.core.EventBus;

/**
 * Base of every service. ServiceCenter calls onStart once; SessionManager, AppStartupManager and
 * BaseApp call the other lifecycle methods on every started service.
 */
public abstract class BaseService implements ModuleArgs {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void onStart(ModuleArgs... args) {
    }

    public void onLogin() {
    }

    public void onLogout() {
    }

    public void onChangeLogin() {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public void onStop() {
    }

    public void onHallModeDataLoadComplete() {
    }

    public Handler getHandler() {
        return mHandler;
    }

    protected void dispatchEvent(Object event) {
        EventBus.post(event);
    }
}

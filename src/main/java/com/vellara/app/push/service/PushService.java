/*
 * Holds one popup window manager and one push manager for the service's lifetime; each getter
 * returns that same instance, so all callers share its state.
 */
package com.vellara.app.push.service;

import com.dalvenix.core.service.BaseService;

/** The app's pop-up windows and notices from pushes. */
public class PushService extends BaseService {
    private final PopupWindowManager popupWindowManager = new PopupWindowManager();
    private final PushManager pushManager = new PushManager();

    public PopupWindowManager getPopupWindowManager() {
        return popupWindowManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}

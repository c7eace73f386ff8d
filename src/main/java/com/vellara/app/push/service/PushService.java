package com.vellara.app.push.service;

/** The app's pop-up windows from pushes; here the part the login dialogs use: their window manager. */
public class PushService {
    private final PopupWindowManager popupWindowManager = new PopupWindowManager();

    public PopupWindowManager getPopupWindowManager() {
        return popupWindowManager;
    }
}

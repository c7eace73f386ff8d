package com.vellara.app.push.service;

import java.util.LinkedHashSet;
import java.util.Set;

/** Knows which pop-up windows are on screen: a window reports itself when it shows and when it goes. */
public class PopupWindowManager {
    private final Set<Integer> showing = new LinkedHashSet<>();
    private long roomId;
    private int scene;
    private boolean sceneLocked;
    private int youngModeCallbackId;
    private boolean youngModeVisible;

    /** The room the player's screen shows (0: none). */
    public synchronized void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** The screen the pop-ups would show over (1: a room); locked: no pop-up may show there. */
    public synchronized void setScene(int scene, boolean locked) {
        this.scene = scene;
        this.sceneLocked = locked;
    }

    /** The young-mode notice is on screen, shown for the server's callback id. */
    public synchronized void setYoungModeVisible(int callbackId) {
        setYoungModeVisible(callbackId, true);
    }

    public synchronized void setYoungModeVisible(int callbackId, boolean visible) {
        this.youngModeCallbackId = callbackId;
        this.youngModeVisible = visible;
    }

    /** The popup closed: it is no longer showing. */
    public synchronized void onPopupClosed(int popupId) {
        showing.remove(popupId);
    }

    public synchronized void updatePopup(int popupId) {
        if (!showing.remove(popupId)) {
            showing.add(popupId);
        }
    }

    /** The pop-up window popupId is gone. */
    public synchronized void dismissPopup(int popupId) {
        showing.remove(popupId);
    }
}

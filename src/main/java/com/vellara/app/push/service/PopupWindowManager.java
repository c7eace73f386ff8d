package com.vellara.app.push.service;

import java.util.LinkedHashSet;
import java.util.Set;

/** Knows which pop-up windows are on screen: a window reports itself when it shows and when it goes. */
public class PopupWindowManager {
    private final Set<Integer> showing = new LinkedHashSet<>();

    public synchronized void updatePopup(int popupId) {
        if (!showing.remove(popupId)) {
            showing.add(popupId);
        }
    }
}

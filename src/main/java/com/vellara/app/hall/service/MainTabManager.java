package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IMainTabManager;

/** The home tabs of the logged-in player; it keeps nothing of the player. */
public class MainTabManager implements IMainTabManager {
    @Override
    public void onLogin() {
    }
}

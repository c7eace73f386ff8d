package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IHallActivityConfigManager;

/** The hall's activity entries of the logged-in player; it keeps nothing of the player. */
public class HallActivityConfigManager implements IHallActivityConfigManager {
    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }
}

package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IHallManager;

/** The hall's requests of the logged-in player; it keeps nothing of the player. */
public class HallManager implements IHallManager {
    @Override
    public void onLogout() {
    }
}

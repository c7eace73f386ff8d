package com.vellara.serviceapi.hall.manager;

/** The hall's requests of the logged-in player. */
public interface IHallManager {
    void onLogout();
}

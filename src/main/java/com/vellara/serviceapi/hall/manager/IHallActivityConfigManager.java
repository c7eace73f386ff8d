package com.vellara.serviceapi.hall.manager;

/** The hall's activity entries of the logged-in player. */
public interface IHallActivityConfigManager {
    void onLogin();

    void onLogout();
}

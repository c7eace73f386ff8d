package com.vellara.serviceapi.hall.manager;

/** The home tabs of the logged-in player. */
public interface IMainTabManager {
    void onLogin();
}

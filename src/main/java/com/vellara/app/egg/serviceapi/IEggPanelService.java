package com.vellara.app.egg.serviceapi;

/** Opens the egg panel over the top screen. */
public interface IEggPanelService {
    void showEggPanel();
}

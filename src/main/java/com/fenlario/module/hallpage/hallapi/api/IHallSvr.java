package com.fenlario.module.hallpage.hallapi.api;

import proto.nano.hall.NavigationRes;

/** The hall's service as the login screens see it: they hand it the hall navigation they preloaded. */
public interface IHallSvr {
    void setPreloadHallNavData(NavigationRes data);
}

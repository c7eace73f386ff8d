package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IRankManager;

/** The rank list requests. */
public class RankManager implements IRankManager {
}

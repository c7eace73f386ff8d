package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IRankDataSession;

/** The rank lists loaded so far; none are kept yet. */
public class RankDataSession implements IRankDataSession {
    @Override
    public void clear() {
    }
}

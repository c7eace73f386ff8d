package com.vellara.serviceapi.hall.manager;

/** The rank lists loaded so far. */
public interface IRankDataSession {
    void clear();
}

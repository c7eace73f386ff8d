package com.vellara.serviceapi.hall.manager;

/** The rank list requests. */
public interface IRankManager {
}

package com.vellara.serviceapi.hall.manager;

/** The make-friend broadcast requests. */
public interface IMakeFriendManager {
}

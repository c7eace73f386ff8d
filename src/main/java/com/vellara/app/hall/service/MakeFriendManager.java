package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.IMakeFriendManager;

/** The make-friend broadcast requests. */
public class MakeFriendManager implements IMakeFriendManager {
}

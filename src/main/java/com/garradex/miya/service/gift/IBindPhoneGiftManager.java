/*
 * Exposes bind-phone gift rewards, an isForce flag and two int type constants.
 */
package com.garradex.miya.service.gift;

import proto.nano.UpdateProtocol;

import java.util.List;

public interface IBindPhoneGiftManager {
    int MAINACTIVITY = 1;
    int OTHER = 2;

    boolean isForce();

    List<UpdateProtocol.BindPhoneGift> getGiftListByType();
}

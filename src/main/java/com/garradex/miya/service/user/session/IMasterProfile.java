/*
 * Read access to the signed-in player's own balances, effects and phone numbers, built on the
 * shared user bean contract; only gold has a setter here.
 */
package com.garradex.miya.service.user.session;

import com.garradex.miya.service.user.IUserBean;

import proto.message.ProtoCommon;

/**
 * @包名: com.garradex.miya.service.user.session
 * @类名: IMasterProfile
 * @描述: 玩家本人的信息
 */

public interface IMasterProfile extends IUserBean {
    long getGold();

    void setGold(long gold);

    long getSilver();

    int getTicket();

    int getCharge();

    ProtoCommon.Effect[] getEffect();

    String getPhoneNum();

    String getLastPhoneNum();
}

/*
 * Contract for the current login session: the player's own profile, flag info, account info and
 * play-with info, the tokens and login type, per-player beans looked up by id, two UI pop-up
 * flags, a request for decoration data and a cache of matched user ids.
 */
package com.garradex.miya.service.user.session;

import com.garradex.miya.service.user.IUserBean;

import proto.nano.UpdateProtocol;

import java.util.List;

public interface IUserSession {
    boolean isNewPlayer();

    IMasterProfile getMasterProfile();

    IdAccountInfo getIdAccountSession();

    UpdateProtocol.PlayerResponse getPlayerInfo();

    IFlagInfo getFlagInfo();

    String getToken();

    String getPhoneBigToken();

    int getLoginType();


    IUserBean getUserBean(long playerId);


    IPlayWithInfo getPlayWithInfo();

    boolean isNeedShowChangeDevicePop();

    void setNeedShowChangeDevicePop(boolean isNeed);


    boolean isShowFirstRechargeGift();


    void setShowFirstRechargeGift(boolean isShow);

    void getMyDecorationData(long playerId);

    boolean isMatchUser(long id);

    void updateMatchUserCache(List<Long> matchedUsers);

}

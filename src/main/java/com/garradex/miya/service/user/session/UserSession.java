/*
 * Keeps the current login's state for the player alone: a Data holder with the own profile, flag
 * info, account info and play-with info, plus tokens, login type and UI flags. reset, called from
 * the constructor, swaps in fresh Data objects and a new per-player bean map, so references handed
 * out earlier stop receiving updates. setPlayer and setMasterMoney copy server responses into the
 * profile and flag info. Token, phone token and login type are written to SharedData and their
 * getters read from there, and a list of matched user ids is cached in memory and lazily loaded
 * from preferences as JSON.
 */
package com.garradex.miya.service.user.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.event.UserEvent;
import com.kerry.data.SharedData;
import com.vellara.service.protocol.UserRequest;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.PreferenceHelper;

import proto.nano.UpdateProtocol;
import proto.message.UserExt;
import proto.message.ProtoCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户当前登陆的会话，只能和主用户ID对应
 * 基本只保存 本人的属性，不附带其他人的属性
 */
public class UserSession implements IUserSession {
    /**
     * Held only in memory; it starts false when the session object is created and reset leaves it
     * unchanged.
     */
    private boolean mIsShowFisrtRechargeGift;
    /**
     * Updated by setToken and also refreshed by every getToken call from SharedData.
     */
    private String mToken;
    /**
     * Written together with SharedData by setLoginType; getLoginType returns the SharedData value.
     */
    private int mLoginType;
    private String phoneBigToken;
    private boolean mNeedShowChangeDevicePop = false;
    /**
     * Last response passed to setPlayer; null until then, and reset does not clear it.
     */
    private UpdateProtocol.PlayerResponse playerInfo;
    /**
     * 个人信息
     */
    private Data mData;

    /**
     * Null means the cache has not been loaded; isMatchUser then tries the copy stored in
     * preferences.
     */
    private ArrayList<Long> matchUserIds = null;


    /**
     * 和其他人关系相关的数据
     */
    private Map<Long, IUserBean> mUserBeanMap;

    /**
     * Going through reset guarantees mData and the bean map exist before any getter runs.
     */
    public UserSession() {
        reset();
    }

    @Override
    public boolean isNeedShowChangeDevicePop() {
        return mNeedShowChangeDevicePop;
    }

    @Override
    public void setNeedShowChangeDevicePop(boolean needShowChangeDevicePop) {
        mNeedShowChangeDevicePop = needShowChangeDevicePop;
    }

    @Override
    public boolean isShowFirstRechargeGift() {
        return mIsShowFisrtRechargeGift;
    }

    @Override
    public void setShowFirstRechargeGift(boolean isShowFirstRechargeGift) {
        this.mIsShowFisrtRechargeGift = isShowFirstRechargeGift;
    }

    @Override
    public UpdateProtocol.PlayerResponse getPlayerInfo() {
        return playerInfo;
    }

    /**
     * Returns at once; when the response arrives the base handler runs first and then an
     * OnUserEffectGet event is posted with the requested id and the response, so callers must
     * listen on EventBus for the result.
     */
    @Override
    public void getMyDecorationData(long playerId) {
        UserExt.GetPlayerEffectReq req = new UserExt.GetPlayerEffectReq();
        req.playerId = playerId;
        new UserRequest.GetPlayerEffect(req) {
            @Override
            public void onResponse(UserExt.GetPlayerEffectRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                EventBus.post(new UserEvent.OnUserEffectGet(playerId, response));
            }
        }.execute();
    }

    /**
     * On first use the cache is loaded from preferences; if nothing is stored or parsing fails it
     * stays null, every id is reported as unmatched and the load is tried again on the next call.
     */
    @Override
    public boolean isMatchUser(long userId) {
        if (matchUserIds == null) {
            updateMatchUserCache(null);
        }
        if (matchUserIds == null) {
            return false;
        }
        return matchUserIds.contains(userId);
    }

    @Override
    public void updateMatchUserCache(List<Long> matchUers) {
        // A non-null list replaces the cache contents by copying its elements, so later changes to
        // the argument do not affect it; an empty list gives an empty but non-null cache, which
        // stops further reloads. Null means reload from preferences.
        if (matchUers != null) {
            if (matchUserIds == null) {
                matchUserIds = new ArrayList<>();
            }
            matchUserIds.clear();
            matchUserIds.addAll(matchUers);
        } else {
            try {
                // The key is taken from UserConstant; a stored value such as "[101,205]" parses to
                // the ids 101 and 205, while an empty string leaves the cache as it was.
                String json = PreferenceHelper.getInstance(BaseApp.getContext()).getString(UserConstant.getUserMatchSuccessKey(), "");
                if (!TextUtils.isEmpty(json)){
                    matchUserIds = new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
                    }.getType());
                }
            } catch (Exception e) {
                // Malformed JSON is reported and swallowed, leaving the previous cache, possibly
                // null.
                CrashProxy.postCatchedException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * @return 获取我的信息，这个信息数据根据数据包来更新
     */
    @Override
    public MasterProfile getMasterProfile() {
        // Returns the live object inside the current Data; after reset this method returns a
        // different object.
        return mData.masterProfile;
    }

    @Override
    public FlagInfo getFlagInfo() {
        return mData.flagInfo;
    }


    @Override
    public PlayWithInfo getPlayWithInfo() {
        return mData.playWithInfo;
    }

    /**
     * 设置服务器下发的 Token
     *
     * @param token
     */
    public void setToken(String token) {
        // The token is kept in the field, persisted to SharedData and handed to ConnectService, in
        // that order.
        mToken = token;
        SharedData.getInstance().putString(UserConstant.getLoginToken(), token);
        ((ConnectService) ServiceCenter.get(ConnectService.class)).setToken(token);
    }

    /**
     * 是否是新用户
     *
     * @param isNew
     */
    public void setIsNew(boolean isNew) {
        mData.isNew = isNew;
    }


    /**
     * @return 获取Token
     */
    @Override
    public String getToken() {
        // Re-reads storage each time, so a token saved in an earlier run is returned even without
        // a setToken call in this session; an unset key yields "".
        mToken = SharedData.getInstance().getString(UserConstant.getLoginToken(), "");
        return mToken;
    }

    /**
     * Copies the response field by field into the master profile and flag info. baseInfo and
     * extInfo are read without null checks, so the response must carry both; clanInfo and bindInfo
     * may be null, in which case the clan id and the draw, bindphone and registerType values keep
     * their previous values.
     */
    public void setPlayer(UpdateProtocol.PlayerResponse player) {
        playerInfo = player;
        ProtoCommon.PlayerInfo2 baseInfo = player.baseInfo;
        mData.masterProfile.setId(baseInfo.id);
        mData.masterProfile.setName(baseInfo.name);
        mData.masterProfile.setWealth(baseInfo.wealth);
        mData.masterProfile.setWealthLevel(baseInfo.wealthLevel);
        mData.masterProfile.setCharm(baseInfo.charm);
        mData.masterProfile.setCharmLevel(baseInfo.charmLevel);
        mData.masterProfile.setSex(baseInfo.sex);
        mData.masterProfile.setId2(baseInfo.id2);
        mData.masterProfile.setIcon(baseInfo.icon);
        mData.masterProfile.setCreateAt(baseInfo.createAt);
        mData.masterProfile.setExp(baseInfo.exp);
        mData.masterProfile.setEffects(player.effects);
        mData.masterProfile.setClanInfo(player.clanInfo);
        mData.masterProfile.setTimbreInfo(player.extInfo.timbreInfo);
        mData.masterProfile.setConstellationId(player.extInfo.constellationId);
        mData.masterProfile.setSoundCard(player.extInfo.soundCard);
        mData.masterProfile.setStature(player.extInfo.stature);
        mData.masterProfile.setWeight(player.extInfo.weight);
        mData.masterProfile.setEducation(player.extInfo.education);
        mData.masterProfile.setEmotion(player.extInfo.emotion);
        mData.masterProfile.setYearIncome(player.extInfo.yearIncome);
        mData.masterProfile.setReside(player.extInfo.reside);
        mData.masterProfile.setPurchaseRoom(player.extInfo.purchaseRoom);
        mData.masterProfile.setPurchaseVehicle(player.extInfo.purchaseVehicle);
        if (player.clanInfo != null) {
            mData.masterProfile.setClanId(player.clanInfo.clanId);
        }
        mData.masterProfile.setCharmWeekRank(player.charmWeekRank);
        mData.masterProfile.setWealthWeekRank(player.wealthWeekRank);
        mData.masterProfile.setHasPasswd(baseInfo.hasPasswd);
        if (player.bindInfo != null) {
            mData.masterProfile.setDraw(player.bindInfo.draw);
            mData.masterProfile.setBindphone(player.bindInfo.bindphone);
            mData.masterProfile.setRegisterType(player.bindInfo.registerType);
        }
        mData.masterProfile.setPhoneRegister(baseInfo.phoneRegister);

        mData.flagInfo.setFlags_kv(baseInfo.flagsKv);
        mData.flagInfo.setFlagVal_1(baseInfo.flagVal1);
        mData.flagInfo.setFlagVal_2(baseInfo.flagVal2);
        // Runs after all three flag values are set so that it works from the new values.
        mData.flagInfo.updateFlags();
        mData.masterProfile.setBillPlayerCard(player.billPlayerCard);
        mData.masterProfile.setRealAuth(player.extInfo.realAuth);


    }

    /**
     * Applies a money update to the four balances only; other profile fields are untouched.
     */
    public void setMasterMoney(UserExt.MoneyInfo money) {
        mData.masterProfile.setGold(money.gold);
        mData.masterProfile.setTicket(money.ticket);
        mData.masterProfile.setCharge(money.charge);
        mData.masterProfile.setSilver(money.silver);
    }


    public void setLoginType(int loginType) {
        mLoginType = loginType;
        SharedData.getInstance().putInt(UserConstant.getLoginType(), loginType);
    }


    /**
     * The log line records only that the token was set, not its value.
     */
    public void setPhoneBigToken(String token) {
        Log2.info("初始化phoneBigToken :");
        this.phoneBigToken = token;
        SharedData.getInstance().putString(UserConstant.getPhoneBigToken(), token);

    }

    @Override
    public String getPhoneBigToken() {
        // Reads SharedData, not the field; returns "" when no token was ever stored.
        return SharedData.getInstance().getString(UserConstant.getPhoneBigToken(), "");

    }

    @Override
    public int getLoginType() {
        // Returns -1 when no login type has been stored.
        return SharedData.getInstance().getInt(UserConstant.getLoginType(), -1);
    }

    /**
     * Replaces all per-login objects in one step and clears the phone through setPhoneNum, which
     * blanks the stored "phone" key but keeps "lastphone". Token, login type, playerInfo and the
     * match cache are not cleared here.
     */
    public void reset() {
        mData = new Data();
        mData.masterProfile.setPhoneNum("");
        mUserBeanMap = new HashMap<>();
    }

    @Override
    public boolean isNewPlayer() {
        return mData.isNew;
    }


    @Override
    public IdAccountInfo getIdAccountSession() {
        return mData.mIdAccountInfo;
    }


    /**
     * Returns the live map; this class never inserts entries itself, so getUserBean only finds
     * beans that callers put in here.
     */
    public Map<Long, IUserBean> getDataMap() {
        return mUserBeanMap;
    }

    public Data getData() {
        return mData;
    }

    @Override
    public IUserBean getUserBean(long uid) {
        // The null and size checks are short-cuts; any id missing from the map also yields null.
        if (mUserBeanMap == null) return null;
        if (mUserBeanMap.size() == 0) return null;
        if (mUserBeanMap.containsKey(uid)) {
            return mUserBeanMap.get(uid);
        }
        return null;
    }

    /**
     * Grouping the per-login objects lets reset replace them all with a single assignment.
     */
    class Data {
        /**
         * 是不是新用户
         */
        boolean isNew;

        IdAccountInfo mIdAccountInfo = new IdAccountInfo();
        /**
         * 本人的情况
         */
        MasterProfile masterProfile = new MasterProfile();
        /**
         * 登陆的标志位
         */
        FlagInfo flagInfo = new FlagInfo();

        PlayWithInfo playWithInfo = new PlayWithInfo();

    }
}

/*
 * Holds the signed-in player's money values in memory on top of UserBean, while the phone numbers
 * go through SharedData. setPhoneNum writes the "phone" key and, for non-empty input, the
 * "lastphone" key, and both phone getters read those keys back.
 */
package com.garradex.miya.service.user.session;

import android.text.TextUtils;

import com.garradex.miya.service.user.bean.UserBean;
import com.kerry.data.SharedData;
import com.dalvenix.core.util.DontProguardClass;

import proto.message.ProtoCommon;

/**
 * 个人信息
 *
 */
@DontProguardClass
public class MasterProfile extends UserBean implements IMasterProfile {

    private long mGold;
    private long mSilver;
    private int mTicket;
    private int mCharge;
    private String mPhoneNum;

    /**
     * Always overwrites "phone", even with an empty string, but updates "lastphone" only for a
     * non-empty number; so clearing with "" (as UserSession.reset does) keeps the last number
     * available from getLastPhoneNum.
     */
    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
        SharedData.getInstance().putString("phone", phoneNum);
        if (!TextUtils.isEmpty(phoneNum))
            SharedData.getInstance().putString("lastphone", phoneNum);
    }

    @Override
    public long getGold() {
        return mGold;
    }

    @Override
    public void setGold(long gold) {
        mGold = gold;
    }

    @Override
    public long getSilver() {
        return mSilver;
    }

    public void setSilver(long silver) {
        mSilver = silver;
    }

    @Override
    public int getTicket() {
        return mTicket;
    }

    public void setTicket(int ticket) {
        mTicket = ticket;
    }

    @Override
    public int getCharge() {
        return mCharge;
    }

    @Override
    public ProtoCommon.Effect[] getEffect() {
        // Returns the effects array held by the UserBean superclass, which UserSession.setPlayer
        // fills through setEffects.
        return mEffects;
    }

    public void setCharge(int charge) {
        mCharge = charge;
    }

    @Override
    public String getPhoneNum() {
        // Reads SharedData on every call rather than a field, so the number stays visible after a
        // new MasterProfile replaces the old one; an unset key yields an empty string.
        return SharedData.getInstance().getString("phone", "");
    }

    @Override
    public String getLastPhoneNum() {
        return SharedData.getInstance().getString("lastphone", "");
    }
}

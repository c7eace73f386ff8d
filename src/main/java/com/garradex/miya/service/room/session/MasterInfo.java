/*
 * Extends the player record with the local user's own room state: admin level, chair and rank
 * placement, voice type and several on/off flags, each kept in its own field. Most members are
 * plain accessors. The local user's id is not stored; getMyId, getMyId2, isMe and setRoomOwner
 * read it from the user service through ServiceCenter on every call.
 */
package com.garradex.miya.service.room.session;

import com.garradex.miya.service.room.bean.PlayerInfo;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.service.ServiceCenter;

public class MasterInfo extends PlayerInfo {
    private int mAdminType;
    private boolean mGiftShowing;
    private boolean mIsAssistMode;
    private boolean mIsBanSpeak;
    private boolean mIsInEarMonitor;
    private boolean mIsOnChair;
    private boolean mIsOnRankChair;
    private boolean mIsPresident;
    private boolean mIsRoomOwner;
    private boolean mIsSilence;
    private boolean mIsSpeakOnOff;
    private int mSelfBossRankIndex = -1;
    /**
     * Both rank indices start at -1, so an unset rank stays distinct from index 0; only
     * mSelfRankIndex has a setter in this class.
     */
    private int mSelfRankIndex = -1;
    private int mVoiceType;

    public boolean isOnRankChair() {
        return this.mIsOnRankChair;
    }

    public void setOnRankChair(boolean is) {
        this.mIsOnRankChair = is;
    }

    public boolean isPresident() {
        return this.mIsPresident;
    }

    public void setIsPresident(boolean is) {
        this.mIsPresident = is;
    }

    public int getVoiceType() {
        return this.mVoiceType;
    }

    public void setVoiceType(int voiceType) {
        this.mVoiceType = voiceType;
    }

    public boolean isInEarMonitor() {
        return this.mIsInEarMonitor;
    }

    public void setInEarMonitor(boolean inEarMonitor) {
        this.mIsInEarMonitor = inEarMonitor;
    }

    public boolean isSilence() {
        return this.mIsSilence;
    }

    public void setSilence(boolean silence) {
        this.mIsSilence = silence;
    }

    public boolean isGiftShowing() {
        return this.mGiftShowing;
    }

    public void setGiftShowing(boolean giftShowing) {
        this.mGiftShowing = giftShowing;
    }

    /**
     * The value is looked up again on each call, so it follows whatever master profile the user
     * session holds at that moment; a missing service, session or profile anywhere in the chain
     * throws NullPointerException.
     */
    public long getMyId() {
        return ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
    }

    public long getMyId2() {
        return ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId2();
    }

    public boolean isMeRoomOwner() {
        return this.mIsRoomOwner;
    }

    /**
     * The comparison happens once, when this is called, and only the boolean result is kept. For
     * example, with my id 1001, ownerId 1001 stores true and ownerId 2002 stores false. If the
     * logged-in profile changes later, the flag is not recomputed until this runs again.
     */
    public void setRoomOwner(long ownerId) {
        this.mIsRoomOwner = getMyId() == ownerId;
    }

    public int getAdminType() {
        return this.mAdminType;
    }

    public void setAdminType(int adminType) {
        this.mAdminType = adminType;
    }

    /**
     * Admin types 15 and 40 both count here, while isSuperAdmin accepts only 40, so every super
     * admin is also a self admin but not the reverse. For example, 15 gives true here and false
     * from isSuperAdmin.
     */
    public boolean isSelfAdmin() {
        int adminType = this.mAdminType;
        return adminType == 15 || adminType == 40;
    }

    public boolean isSuperAdmin() {
        return this.mAdminType == 40;
    }

    public boolean isOnChair() {
        return this.mIsOnChair;
    }

    public void setIsOnChair(boolean onChair) {
        this.mIsOnChair = onChair;
    }

    public int getSelfRankIndex() {
        return this.mSelfRankIndex;
    }

    public int getSelfBossRankIndex() {
        return this.mSelfBossRankIndex;
    }

    public void setSelfRankIndex(int rankIndex) {
        this.mSelfRankIndex = rankIndex;
    }

    public boolean isBanSpeak() {
        return this.mIsBanSpeak;
    }

    public void setBanSpeak(boolean banSpeak) {
        this.mIsBanSpeak = banSpeak;
    }

    public boolean isSpeakOnOff() {
        return this.mIsSpeakOnOff;
    }

    public void setIsSpeakOnOff(boolean speakOnOff) {
        this.mIsSpeakOnOff = speakOnOff;
    }

    /**
     * Uses the same live id lookup as setRoomOwner but stores nothing, so the answer reflects the
     * current profile on every call.
     */
    public boolean isMe(long id) {
        return getMyId() == id;
    }

    public boolean isAssistMode() {
        return this.mIsAssistMode;
    }

    public void setAssistMode(boolean assistMode) {
        this.mIsAssistMode = assistMode;
    }

    @Override
    public String toString() {
        // Only five fields are printed; rank-chair, president, voice, ear-monitor, silence, gift,
        // owner and assist-mode state never appear in this output.
        return "[mAdminType:" + this.mAdminType + ", mIsOnChair:" + this.mIsOnChair + ", mSelfRankIndex:" + this.mSelfRankIndex + ", mIsBanSpeak:" + this.mIsBanSpeak + ", mIsSpeakOnOff:" + this.mIsSpeakOnOff + "]";
    }
}

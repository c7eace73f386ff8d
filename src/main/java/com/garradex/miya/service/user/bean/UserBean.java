/*
 * Holds one user's profile as plain fields behind the IUserBean getters and setters.
 * ProfileManager fills a new bean from a GetPlayer reply, and its convertUserInfo from a UserInfo.
 * Setters store values as given; the fields are protected, so subclasses and same-package code can
 * write those that have no setter here. A few members are derived: getPlayerId and getGoodAccount
 * read id and id2, setWealthWeekRank writes two rank fields, clearEggSetting resets three flags,
 * and setBillPlayerCardCheckStatus copies one status into the held card.
 */
package com.garradex.miya.service.user.bean;

import com.garradex.miya.service.user.IUserBean;

import proto.message.ProtoCommon;
import proto.message.SkillProto;
import proto.nano.UpdateProtocol;

/**
 * One user's profile as the user service keeps it; MasterProfile extends it for the logged-in user.
 */
public class UserBean implements IUserBean {
    /**
     * Returned by both getId and getPlayerId.
     */
    protected long id;
    protected String bindphone;
    protected String name;
    protected String icon;
    protected int age;
    /**
     * occupation, constellation, position, hometown and several counters have a getter but no
     * setter here; they stay null or 0 unless a subclass or same-package code writes them.
     */
    protected String occupation;
    protected int sex;
    protected String birthday;
    protected String constellation;
    protected String signature;
    protected String city;
    protected String mind;
    protected int reside;
    protected String position;
    protected String hometown;
    protected String greeting;
    protected long clanId;
    protected boolean realAuth;
    protected int emotion;
    protected int education;
    protected int registerType;
    protected long charm;
    /**
     * wealth and charm are longs while their levels are ints; ProfileManager fills all four from
     * the base info.
     */
    protected long wealth;
    protected int exp;
    protected int slot;
    protected int expRank;
    /**
     * Spelled weathWeekRank; getWeathWeekRank reads it, and setWealthWeekRank writes it together
     * with wealthWeekRank.
     */
    protected int weathWeekRank;
    protected int weight;
    protected int stature;
    protected int yearIncome;
    protected int charmWeekRank;
    /**
     * Returned as the array itself, not a copy, so a caller's change to an element shows in this
     * bean; the same holds for certifs, giftRanks and both label arrays.
     */
    protected String[] longitudeAndLatitude;
    protected int constellationId;
    protected ProtoCommon.CertifInfo[] certifs;
    protected String soundCard;
    /**
     * flag and flag2 are stored whole as longs; this class reads no bits from them.
     */
    protected long flag;
    protected boolean phoneRegister;
    /**
     * The three egg prompt flags start false and are reset together by clearEggSetting.
     */
    protected boolean eggPromptSet;
    protected boolean eggPromptOtherUserSet;
    protected boolean eggPromptOtherRoomSet;
    protected ProtoCommon.GiftRank[] giftRanks;
    protected int[] labelInfo;
    protected int[] labelExpectInfo;
    protected long flag2;
    protected String roomName;
    protected String roomIcon;
    protected long roomId;
    protected boolean showRoomInfo;
    protected boolean showOnline;
    protected boolean online;
    protected boolean draw;
    protected int createAt;
    protected int purchaseRoom;
    protected int purchaseVehicle;
    protected boolean clanMaster;
    /**
     * Comes from the reply itself, not its base info, in ProfileManager; clanId and clanMaster are
     * kept apart and are not derived from it.
     */
    protected ProtoCommon.ClanInfo clanInfo;
    /**
     * The second id, returned by both getId2 and getGoodAccount.
     */
    protected long id2;
    protected int charmLevel;
    protected int wealthLevel;
    protected int charmRank;
    protected int wealthRank;
    protected boolean hasPasswd;
    protected String tagInfo;
    protected int fansNum;
    protected int shortIdSlot;
    protected int likeCount;
    protected int beAccostedTimes;
    protected String friendAlias;
    protected int friendType;
    protected UpdateProtocol.UserAuditDetail userAuditDetail;
    protected SkillProto.TimbreInfo timbreInfo;
    /**
     * Null until setBillPlayerCard runs; setBillPlayerCardCheckStatus writes into this card, so
     * one must be set first.
     */
    protected SkillProto.BillPlayerCard billPlayerCard;
    /**
     * Filled from the GetPlayer reply by ProfileManager and read with getEffects.
     */
    protected ProtoCommon.Effect[] mEffects;
    /**
     * Written only by setWealthWeekRank, which keeps it equal to weathWeekRank.
     */
    protected int wealthWeekRank;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getBindphone() {
        return bindphone;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public String getOccupation() {
        return occupation;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getConstellation() {
        return constellation;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getMind() {
        return mind;
    }

    @Override
    public int getReside() {
        return reside;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getHometown() {
        return hometown;
    }

    @Override
    public String getGreeting() {
        return greeting;
    }

    @Override
    public long getClanId() {
        return clanId;
    }

    @Override
    public boolean isRealAuth() {
        return realAuth;
    }

    @Override
    public int getEmotion() {
        return emotion;
    }

    @Override
    public int getEducation() {
        return education;
    }

    @Override
    public int getRegisterType() {
        return registerType;
    }

    @Override
    public long getCharm() {
        return charm;
    }

    @Override
    public long getWealth() {
        return wealth;
    }

    @Override
    public int getExp() {
        return exp;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public int getExpRank() {
        return expRank;
    }

    @Override
    public int getWeathWeekRank() {
        return weathWeekRank;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public int getStature() {
        return stature;
    }

    @Override
    public int getYearIncome() {
        return yearIncome;
    }

    @Override
    public int getCharmWeekRank() {
        return charmWeekRank;
    }

    @Override
    public String[] getLongitudeAndLatitude() {
        return longitudeAndLatitude;
    }

    @Override
    public int getConstellationId() {
        return constellationId;
    }

    @Override
    public ProtoCommon.CertifInfo[] getCertifs() {
        return certifs;
    }

    @Override
    public String getSoundCard() {
        return soundCard;
    }

    @Override
    public long getFlag() {
        return flag;
    }

    @Override
    public boolean isPhoneRegister() {
        return phoneRegister;
    }

    @Override
    public boolean isEggPromptSet() {
        return eggPromptSet;
    }

    @Override
    public boolean isEggPromptOtherUserSet() {
        return eggPromptOtherUserSet;
    }

    @Override
    public boolean isEggPromptOtherRoomSet() {
        return eggPromptOtherRoomSet;
    }

    @Override
    public void clearEggSetting() {
        // Only these three flags are reset; every other profile field stays as it is.
        eggPromptSet = false;
        eggPromptOtherUserSet = false;
        eggPromptOtherRoomSet = false;
    }

    /**
     * Takes the check status of the given card into this user's card.
     */
    @Override
    public void setBillPlayerCardCheckStatus(SkillProto.BillPlayerCard billPlayerCard) {
        // Copies only status into the held card, which keeps its other fields; e.g. a held card
        // with status 0, given a card with status 2, ends with status 2 and its own remaining
        // values.
        this.billPlayerCard.status = billPlayerCard.status;
    }

    @Override
    public void setEggPromptOtherRoomSet(boolean eggPromptOtherRoomSet) {
        this.eggPromptOtherRoomSet = eggPromptOtherRoomSet;
    }

    @Override
    public void setEggPromptOtherUserSet(boolean eggPromptOtherUserSet) {
        this.eggPromptOtherUserSet = eggPromptOtherUserSet;
    }

    @Override
    public void setEggPromptSet(boolean eggPromptSet) {
        this.eggPromptSet = eggPromptSet;
    }

    @Override
    public ProtoCommon.GiftRank[] getGiftRanks() {
        return giftRanks;
    }

    @Override
    public int[] getLabelInfo() {
        return labelInfo;
    }

    @Override
    public int[] getLabelExpectInfo() {
        return labelExpectInfo;
    }

    @Override
    public long getFlag2() {
        return flag2;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    @Override
    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    @Override
    public void setEducation(int education) {
        this.education = education;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setConstellationId(int constellationId) {
        this.constellationId = constellationId;
    }

    @Override
    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    @Override
    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public void setStature(int stature) {
        this.stature = stature;
    }

    @Override
    public void setReside(int reside) {
        this.reside = reside;
    }

    @Override
    public void setYearIncome(int yearIncome) {
        this.yearIncome = yearIncome;
    }

    @Override
    public void setSoundCard(String soundCard) {
        this.soundCard = soundCard;
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public String getRoomIcon() {
        return roomIcon;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    /**
     * roomId can be set here, but roomName and roomIcon cannot, so those two stay null unless a
     * subclass or same-package code writes them.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean isShowRoomInfo() {
        return showRoomInfo;
    }

    @Override
    public boolean isShowOnline() {
        return showOnline;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isDraw() {
        return draw;
    }

    @Override
    public int getCreateAt() {
        return createAt;
    }

    @Override
    public int getPurchaseRoom() {
        return purchaseRoom;
    }

    @Override
    public int getPurchaseVehicle() {
        return purchaseVehicle;
    }

    @Override
    public void setPurchaseRoom(int purchaseRoom) {
        this.purchaseRoom = purchaseRoom;
    }

    @Override
    public void setPurchaseVehicle(int purchaseVehicle) {
        this.purchaseVehicle = purchaseVehicle;
    }

    @Override
    public boolean isClanMaster() {
        return clanMaster;
    }

    @Override
    public ProtoCommon.ClanInfo getClanInfo() {
        return clanInfo;
    }

    @Override
    public long getId2() {
        return id2;
    }

    @Override
    public int getCharmLevel() {
        return charmLevel;
    }

    @Override
    public int getWealthLevel() {
        return wealthLevel;
    }

    @Override
    public int getCharmRank() {
        return charmRank;
    }

    @Override
    public int getWealthRank() {
        return wealthRank;
    }

    @Override
    public void setBindphone(String phone) {
        this.bindphone = phone;
    }

    @Override
    public boolean isHasPasswd() {
        return hasPasswd;
    }

    @Override
    public String getTagInfo() {
        return tagInfo;
    }

    @Override
    public int getFansNum() {
        return fansNum;
    }

    @Override
    public int getShortIdSlot() {
        return shortIdSlot;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public int getBeAccostedTimes() {
        return beAccostedTimes;
    }

    @Override
    public String getFriendAlias() {
        return friendAlias;
    }

    @Override
    public int getFriendType() {
        return friendType;
    }

    @Override
    public void setFriendType(int tag) {
        // The parameter is named tag, but it is stored as the friend type.
        this.friendType = tag;
    }

    @Override
    public long getPlayerId() {
        // Same value as getId.
        return id;
    }

    @Override
    public long getGoodAccount() {
        // Returns id2, the same value as getId2.
        return id2;
    }

    @Override
    public UpdateProtocol.UserAuditDetail getUserAuditDetail() {
        return userAuditDetail;
    }

    @Override
    public SkillProto.TimbreInfo getTimbreInfo() {
        return timbreInfo;
    }

    @Override
    public SkillProto.BillPlayerCard getBillPlayerCard() {
        return billPlayerCard;
    }

    @Override
    public void setTimbreInfo(SkillProto.TimbreInfo timbreInfo) {
        this.timbreInfo = timbreInfo;
    }

    @Override
    public void setBillPlayerCard(SkillProto.BillPlayerCard billPlayerCard) {
        // Replaces the whole card, unlike setBillPlayerCardCheckStatus, which changes only its
        // status.
        this.billPlayerCard = billPlayerCard;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public void setCharm(long charm) {
        this.charm = charm;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public ProtoCommon.Effect[] getEffects() {
        return mEffects;
    }

    /** Whether the logged-in user follows this player. */
    private boolean mFollowed;

    /**
     * False until setFollowed is called; ProfileManager never sets it, so a fresh bean from
     * GetPlayer reads as not followed.
     */
    public boolean isFollowed() {
        return mFollowed;
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public void setEffects(ProtoCommon.Effect[] effects) {
        // Stores the array as given, and getEffects hands back that same array.
        this.mEffects = effects;
    }

    public void setClanInfo(ProtoCommon.ClanInfo clanInfo) {
        this.clanInfo = clanInfo;
    }

    public void setCharmWeekRank(int charmWeekRank) {
        this.charmWeekRank = charmWeekRank;
    }

    public void setWealthWeekRank(int wealthWeekRank) {
        // Writes one value to both wealthWeekRank and weathWeekRank, so getWeathWeekRank returns
        // it; e.g. setWealthWeekRank(12) makes both fields 12.
        this.wealthWeekRank = this.weathWeekRank = wealthWeekRank;
    }

    public void setHasPasswd(boolean hasPasswd) {
        this.hasPasswd = hasPasswd;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setPhoneRegister(boolean phoneRegister) {
        // phoneRegister and registerType are set apart; neither is derived from the other.
        this.phoneRegister = phoneRegister;
    }

    public void setRealAuth(boolean realAuth) {
        this.realAuth = realAuth;
    }

    public void setFlag(long flag) {
        // Stores the whole long; no bit of it is read in this class.
        this.flag = flag;
    }

    public void setFlag2(long flag2) {
        this.flag2 = flag2;
    }

    public void setMind(String mind) {
        this.mind = mind;
    }

    public void setUserAuditDetail(UpdateProtocol.UserAuditDetail userAuditDetail) {
        this.userAuditDetail = userAuditDetail;
    }

}

/*
 * Read-and-write view of a user profile covering identity, personal details, ranks and levels,
 * room and clan membership, labels, certifications and skill cards. It is mostly getters, with
 * setters for a subset of fields. Several values are plain ints or longs, such as sex, emotion,
 * education and the two flag words, whose meanings are not set here. Several methods return
 * generated protobuf types from the shared proto packages, so callers depend on those classes.
 */
package com.garradex.miya.service.user;

import proto.nano.UpdateProtocol;
import proto.message.SkillProto;
import proto.message.ProtoCommon;

public interface IUserBean {
    long getId();

    String getBindphone();

    String getName();

    String getIcon();

    int getAge();

    String getOccupation();

    int getSex();

    String getBirthday();

    String getConstellation();

    String getSignature();

    String getCity();

    String getMind();

    int getReside();

    String getPosition();

    String getHometown();

    String getGreeting();

    long getClanId();

    boolean isRealAuth();

    int getEmotion();

    int getEducation();

    int getRegisterType();

    long getCharm();

    long getWealth();

    int getExp();

    int getSlot();

    int getExpRank();

    int getWeathWeekRank();

    int getWeight();

    int getStature();

    int getYearIncome();

    int getCharmWeekRank();

    String[] getLongitudeAndLatitude();

    int getConstellationId();

    ProtoCommon.CertifInfo[] getCertifs();

    String getSoundCard();

    long getFlag();

    boolean isPhoneRegister();

    /**
     * These three egg-prompt getters pair with the three setters and clearEggSetting below, so the
     * same flags can be read, written one at a time, or cleared together.
     */
    boolean isEggPromptSet();

    boolean isEggPromptOtherUserSet();

    boolean isEggPromptOtherRoomSet();

    void clearEggSetting();

    void setEggPromptOtherRoomSet(boolean eggPromptOtherRoomSet);

    void setEggPromptOtherUserSet(boolean eggPromptOtherUserSet);

    void setEggPromptSet(boolean eggPromptSet);

    ProtoCommon.GiftRank[] getGiftRanks();

    int[] getLabelInfo();

    int[] getLabelExpectInfo();

    long getFlag2();

    /**
     * The setters from here down change the object in place; nothing in this interface says
     * whether a change is sent anywhere.
     */
    void setCity(String city);

    void setSex(int sex);

    void setAge(int age);

    void setBirthday(String birthday);

    void setSignature(String signature);

    void setGreeting(String greeting);

    void setEmotion(int emotion);

    void setEducation(int education);

    void setName(String name);

    void setConstellationId(int constellationId);

    void setClanId(long clanId);

    void setWeight(int weight);

    void setStature(int stature);

    void setReside(int reside);

    void setYearIncome(int yearIncome);

    void setSoundCard(String soundCard);

    String getRoomName();

    String getRoomIcon();

    long getRoomId();

    boolean isShowRoomInfo();

    boolean isShowOnline();

    boolean isOnline();

    boolean isDraw();

    int getCreateAt();

    int getPurchaseRoom();

    int getPurchaseVehicle();

    void setPurchaseRoom(int purchaseRoom);

    void setPurchaseVehicle(int purchaseVehicle);

    boolean isClanMaster();

    ProtoCommon.ClanInfo getClanInfo();

    long getId2();

    int getCharmLevel();

    int getWealthLevel();

    int getCharmRank();

    int getWealthRank();

    void setBindphone(String phone);

    boolean isHasPasswd();

    String getTagInfo();

    int getFansNum();

    int getShortIdSlot();

    int getLikeCount();

    int getBeAccostedTimes();

    String getFriendAlias();

    int getFriendType();

    void setFriendType(int tag);

    /**
     * Marked deprecated, so new callers should avoid it; it stays declared for existing ones.
     */
    @Deprecated
    long getPlayerId();

    long getGoodAccount();

    UpdateProtocol.UserAuditDetail getUserAuditDetail();

    SkillProto.TimbreInfo getTimbreInfo();

    SkillProto.BillPlayerCard getBillPlayerCard();

    void setTimbreInfo(SkillProto.TimbreInfo timbreInfo);

    void setBillPlayerCard(SkillProto.BillPlayerCard billPlayerCard);

    /**
     * Takes the same parameter type as setBillPlayerCard but is a separate method, so the two may
     * update different parts of the stored card.
     */
    void setBillPlayerCardCheckStatus(SkillProto.BillPlayerCard billPlayerCard);
}

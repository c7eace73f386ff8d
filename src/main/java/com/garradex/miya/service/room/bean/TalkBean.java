/*
 * Holds the data behind one room chat entry as plain fields: the sender's name and icon, the
 * target's id and name, gift, emoji, treasure box and award details, follow and room-entry text,
 * and proto messages for chair emotions, mic emoji and game invites. Callers fill it through
 * setters and a few public fields, then read it back through getters that mostly return the stored
 * value unchanged. The name getters pass text through StringUtil.toDisplayText, and getToName can
 * swap the target name for a string resource after asking the room service. toJson and toString
 * each write out only a fixed subset of the fields.
 */
package com.garradex.miya.service.room.bean;

import com.garradex.miya.service.room.IRoomService;
import com.vellara.skin.R;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DontProguardClass;
import com.dalvenix.core.util.StringUtil;

import proto.nano.ChairMessages;
import proto.nano.GangUpProto;
import proto.message.ProtoCommon;
import proto.message.AwardProto;
import proto.messages.FleetProto;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat barrage information
 */
@DontProguardClass
public class TalkBean implements Serializable {

    /**
     * These two proto fields and isFirstEnterRoom have no accessors, so callers read and write
     * them directly and neither toJson nor toString includes them.
     */
    public FleetProto.FleetInfo fleetInfo;
    public GangUpProto.PlayerGameInfo playerGameInfo;

    private String name;
    private String icon;
    private int type;

    private String gameGlory;
    /**
     * Starts as an empty string, so getGiftName returns null only if setGiftName was given null.
     */
    private String mGiftName = "";
    private int wealthLevel;
    public boolean isFirstEnterRoom;
    /**
     * voice and goldVoice are separate fields with separate setters, but toJson writes voice under
     * the key "goldVoice"; goldVoice appears only in toString.
     */
    private int voice;
    private String emojiDesc;
    private int giftId;

    /**
     * toId, receiveId and mReceiverId are independent fields, as are mRoomId and mRoomId2; each
     * setter writes only its own field, so a caller that fills one must not expect another to
     * follow.
     */
    private long toId;
    private String toName;

    private int value;
    private String giftImg;
    private int giftNum;

    private int goldVoice;

    private String followMsg;
    private long followId;
    private String followName;

    private String modeName;

    /**
     * freeFlag and costFreeFlag are separate ints set by separate setters; only costFreeFlag has a
     * paired display name field.
     */
    private int freeFlag;
    private int emojiId;
    private boolean isFirstCharge;

    private String mMsg;
    private long mRoomId;

    private boolean bigReward;
    private long mReceiverId;

    private long sendId;
    private long receiveId;

    private long mRoomId2;
    private List<ProtoCommon.Effect> mEffects;
    private String mReceiveIcon;
    private String mSenderIcon;
    private String mRoomName;
    private long mSendTime;
    private int costFreeFlag;
    /**
     * Starts as an empty string rather than null, unlike most String fields here.
     */
    private String costFreeFlagName = "";

    private int followType;

    private int mTreasureBoxId;
    private String mTreasureBoxName;

    private String publicText;

    private int mAdminType;
    private int boxExtraId;
    private int boxExtraNum;

    /**
     * Both award lists, like mEffects, are stored and returned as the very reference the caller
     * passed, so changes made through either side are seen by the other.
     */
    private List<AwardProto.Award> bigAwards;
    private List<AwardProto.Award> extraAwards;
    private boolean isShowBg;  // true:显示背景
    private String enterMsg; // 进入房间消息字段
    private boolean isSendGreeting;   // 进房消息是否送祝福

    private int charmLevel;

    private ChairMessages.Emotion mEmotionChairInfo;
    private ChairMessages.MicEmojiBroadcast mBroadcastSendMicEmoji;
    private ChairMessages.GameInviteEvent inviteToRoomChat;

    public ChairMessages.Emotion getEmotionChairInfo() {
        return mEmotionChairInfo;
    }

    public void setEmotionChairInfo(ChairMessages.Emotion emotionChairInfo) {
        mEmotionChairInfo = emotionChairInfo;
    }

    public ChairMessages.MicEmojiBroadcast getBroadcastSendMicEmoji() {
        return mBroadcastSendMicEmoji;
    }

    public void setBroadcastSendMicEmoji(ChairMessages.MicEmojiBroadcast broadcastSendMicEmoji) {
        this.mBroadcastSendMicEmoji = broadcastSendMicEmoji;
    }

    public void setPublicText(String s) {
        publicText = s;
    }

    public String getPublicText() {
        // Turns an unset or null publicText into an empty string; most other String getters here
        // return null as stored.
        return publicText == null ? "" : publicText;
    }

    public int getTreasureBoxId() {
        return mTreasureBoxId;
    }

    public void setTreasureBoxId(int id) {
        mTreasureBoxId = id;
    }

    public String getTreasureBoxName() {
        return mTreasureBoxName;
    }

    public void setTreasureBoxName(String treasureBoxName) {
        mTreasureBoxName = treasureBoxName;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getCostFreeFlag() {
        return costFreeFlag;
    }

    public void setCostFreeFlag(int costFreeFlag) {
        this.costFreeFlag = costFreeFlag;
    }

    public String getCostFreeFlagName() {
        return costFreeFlagName;
    }

    public void setCostFreeFlagName(String costFreeFlagName) {
        this.costFreeFlagName = costFreeFlagName;
    }

    public String getGameGlory() {
        return gameGlory;
    }

    public void setGameGlory(String gameGlory) {
        this.gameGlory = gameGlory;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int i) {
        freeFlag = i;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getName() {
        // Returns name after StringUtil.toDisplayText, while toString prints the raw field.
        return StringUtil.toDisplayText((CharSequence) name).toString();
    }


    public void setName(String name) {
        this.name = name;
    }


    public int getWealthLevel() {
        return wealthLevel;
    }


    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }


    public int getGiftId() {
        return giftId;
    }


    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }


    public boolean isFirstCharge() {
        return isFirstCharge;
    }


    public void setFirstCharge(boolean firstCharge) {
        isFirstCharge = firstCharge;
    }


    /**
     * createAt is declared below its accessors and stays 0 until set; toJson writes it under the
     * key "createAt".
     */
    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    private int createAt;

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public void setGiftName(String giftName) {
        this.mGiftName = giftName;
    }

    public String getFollowMsg() {
        return followMsg;
    }

    public void setFollowMsg(String followMsg) {
        this.followMsg = followMsg;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String toJson() {
        // Builds a JSONObject from ten fields and returns its text, or an empty string if a
        // JSONException is thrown. Under org.json rules, putting a null value removes the key, so
        // an unset toName, gameGlory or emojiDesc is simply left out of the result.
        JSONObject o = null;
        String s = "";
        try {
            o = new JSONObject();
            o.put("type", type);
            o.put("emojiId", emojiId);
            o.put("toId", toId);
            // Writes the raw toName field, so the anonymous-name swap done in getToName never
            // reaches this JSON.
            o.put("toName", toName);
            o.put("giftNum", giftNum);
            o.put("gameGlory", gameGlory);
            o.put("giftId", giftId);
            o.put("createAt", createAt);
            o.put("goldVoice", voice);
            o.put("emojiDesc", emojiDesc);
            s = o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getToName() {
        // Asks the current room session whether toId is covered by isBossAnonymousInHalfLove; if
        // so it returns the room_boss_anonymous_name string resource instead of the stored name,
        // otherwise it returns toName after StringUtil.toDisplayText. Each call makes a fresh
        // service lookup, so the result can change as the room session changes.
        IRoomService roomService = (IRoomService) ServiceCenter.get(IRoomService.class);
        if (roomService.getRoomSession().isBossAnonymousInHalfLove(toId)) {
            return BaseApp.getApplication().getString(R.string.room_boss_anonymous_name);
        }
        return StringUtil.toDisplayText((CharSequence) toName).toString();
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public long getReceiverId() {
        return mReceiverId;
    }

    public void setReceiverId(long receiverId) {
        mReceiverId = receiverId;
    }

    public boolean isBigReward() {
        return bigReward;
    }

    public void setBigReward(boolean bigReward) {
        this.bigReward = bigReward;
    }

    public int getGoldVoice() {
        return goldVoice;
    }

    public void setGoldVoice(int goldVoice) {
        this.goldVoice = goldVoice;
    }

    public long getFollowId() {
        return followId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
    }

    public String getFollowName() {
        // Like getName, it returns the display form of followName, while toString keeps the raw
        // value.
        return StringUtil.toDisplayText((CharSequence) followName).toString();
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    public long getRoomId2() {
        return mRoomId2;
    }

    public void setRoomId2(long roomId2) {
        mRoomId2 = roomId2;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setEffects is called.
     */
    public List<ProtoCommon.Effect> getEffects() {
        return mEffects;
    }

    public void setEffects(List<ProtoCommon.Effect> effects) {
        mEffects = effects;
    }

    public String getSenderIcon() {
        return mSenderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        mSenderIcon = senderIcon;
    }

    public String getReceiveIcon() {
        return mReceiveIcon;
    }

    public void setReceiveIcon(String receiveIcon) {
        mReceiveIcon = receiveIcon;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public long getSendTime() {
        return mSendTime;
    }

    public void setSendTime(long sendTime) {
        mSendTime = sendTime;
    }

    @Override
    public String toString() {
        // Prints the raw field values, not the getter results, so name, toName and followName
        // appear without display processing or the anonymous-name swap. Icons other than the
        // sender's, the treasure box, awards, the proto messages, publicText and the entry-message
        // fields are not included.
        return "TalkBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", wealthLevel=" + wealthLevel +
                ", mGiftName='" + mGiftName + '\'' +
                ", isFirstCharge=" + isFirstCharge +
                ", gameGlory='" + gameGlory + '\'' +
                ", toId=" + toId +
                ", toName='" + toName + '\'' +
                ", value=" + value +
                ", giftImg='" + giftImg + '\'' +
                ", giftNum=" + giftNum +
                ", charmLevel=" + charmLevel +
                ", emojiId=" + emojiId +
                ", freeFlag=" + freeFlag +
                ", giftId=" + giftId +
                ", createAt=" + createAt +
                ", voice=" + voice +
                ", mRoomId=" + mRoomId +
                ", mReceiverId=" + mReceiverId +
                ", bigReward=" + bigReward +
                ", goldVoice=" + goldVoice +
                ", sendId=" + sendId +
                ", receiveId=" + receiveId +
                ", followId=" + followId +
                ", followName='" + followName + '\'' +
                ", mRoomId2=" + mRoomId2 +
                ", mMsg='" + mMsg + '\'' +
                ", costFreeFlag=" + costFreeFlag +
                ", costFreeFlagName='" + costFreeFlagName + '\'' +
                '}';
    }

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAdminType() {
        return mAdminType;
    }

    public void setAdminType(int type) {
        mAdminType = type;
    }

    public int getBoxExtraNum() {
        return boxExtraNum;
    }

    public void setBoxExtraNum(int boxExtraNum) {
        this.boxExtraNum = boxExtraNum;
    }

    public int getBoxExtraId() {
        return boxExtraId;
    }

    public void setBoxExtraId(int boxExtraId) {
        this.boxExtraId = boxExtraId;
    }


    public List<AwardProto.Award> getBigAwards() {
        return bigAwards;
    }

    public void setBigAwards(List<AwardProto.Award> bigAwards) {
        this.bigAwards = bigAwards;
    }

    public List<AwardProto.Award> getExtraAwards() {
        return extraAwards;
    }

    public void setExtraAwards(List<AwardProto.Award> extraAwards) {
        this.extraAwards = extraAwards;
    }

    public boolean isShowBg() {
        return isShowBg;
    }

    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
    }

    public String getEnterMsg() {
        return enterMsg;
    }

    public void setEnterMsg(String enterMsg) {
        this.enterMsg = enterMsg;
    }

    /**
     * Uses a get prefix for a boolean field, unlike isShowBg and isBigReward next to it.
     */
    public boolean getIsSendGreeting() {
        return isSendGreeting;
    }

    public void setIsSendGreeting(boolean sendGreeting) {
        isSendGreeting = sendGreeting;
    }

    /**
     * Holds a ChairMessages.GameInviteEvent as stored; like the other proto fields, it is left out
     * of both toJson and toString.
     */
    public ChairMessages.GameInviteEvent getInviteToRoomChat() {
        return inviteToRoomChat;
    }

    public void setInviteToRoomChat(ChairMessages.GameInviteEvent inviteToRoomChat) {
        this.inviteToRoomChat = inviteToRoomChat;
    }
}

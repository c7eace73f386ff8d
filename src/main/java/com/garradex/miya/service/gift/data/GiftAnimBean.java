/*
 * Holds the data for one gift animation: the gift's display details, the sender and receiver, room
 * ids, counts and timing, mostly reached through plain getters and setters. Beyond those, the name
 * getters ask the room session and may return a localized anonymous label, getGiftsBean fetches
 * the matching catalogue entry from the gift service, and getCurSendTimes reports 0 for gem
 * animations. Timing is in milliseconds: setTsDownloadWhenShow records the start, and
 * getLeftDuration and getTimeoutDuration work from mDuration plus a fixed 3000 ms allowance, so
 * the start must be recorded before the remaining time means anything. isSendTimes compares two
 * instances by sender, receiver and send count.
 */
package com.garradex.miya.service.gift.data;

import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.skin.R;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DontProguardClass;

/**
 * 礼物动画的数据封装
 */
@DontProguardClass
public class GiftAnimBean {
    /**
     * Fixed allowance in milliseconds used by the timing methods: getTimeoutDuration adds it to
     * mDuration, and getLeftDuration lets the first 3000 ms after the start time pass without
     * reducing the remaining duration.
     */
    private static final int DOWNLOAD_DURATION = 3000;
    /**
     * 礼物动画的id
     */
    private int mGiftId;
    /**
     * 礼物的icon
     */
    private String mGiftIconUrl;
    /**
     * 礼物动画的小图
     */
    private String mImgSmallAnimUrl;
    /**
     * 礼物的动画
     */
    private String mMutAnimationPath;
    /**
     * 礼物动画持续的时长
     */
    private long mDuration;
    /**
     * 礼物的名字
     */
    private String mGiftName;
    /**
     * 礼物的描述
     */
    private String mGiftDescription;
    /**
     * 礼物的价格
     */
    private int mPrice;
    /**
     * 礼物的类型
     */
    private int mGiftType;
    /**
     * 礼物转化显示
     */
    private int mTransfer;
    /**
     * 礼物的第几页
     */
    private int mPage;
    /**
     * 礼物所属分类
     */
    private int mGiftCategory;

    /**
     * 礼物盒子倒计时
     */
    private int mBoxCountDown;

    /**
     * 是否宝石动画
     */
    private boolean mIsGemAnim = false;

    /**
     * 礼物盒子id
     */
    private int mBoxId;

    /**
     * 来自IM 的礼物消息
     */
    private boolean isImGift = false;

    /**
     * 礼物的第几个
     */
    private int mIndex;

    /**
     * 礼物的连接数
     */
    private int mRewardNum;

    /**
     * 礼物的动态
     */
    private int mDynamic;

    private int bannerId;


    /**
     * 礼物对应的等级
     */
    private int mGiftWealthLevel;

    /**
     * The sender and receiver ids are what isSendTimes matches on, and what the name getters pass
     * to the room session to decide on the anonymous label.
     */
    private long mSenderId;
    /**
     * Public, so code that reads this field directly gets the stored name without the anonymous
     * substitution that getSenderName applies; toString also prints it as stored.
     */
    public String mSenderName;
    private String mSenderIconUrl;
    /**
     * As with mSenderName, a direct read skips the anonymous check in getReceiverName.
     */
    public String mReceiverName;
    private long mReceiverId;
    private long mSenderId2;
    private String mReceiverIconUrl;
    private long mRoomId2;
    private long mSpecificRoomId;
    private String mRoomName;
    private long mSendTime;

    /**
     * Raw send count: getCurSendTimes hides it as 0 for gem animations, while isSendTimes compares
     * the raw values of both instances.
     */
    private int curSendTimes;

    private boolean isAll;

    public boolean isShowSendMsg() {
        return isShowSendMsg;
    }

    public void setShowSendMsg(boolean showSendMsg) {
        isShowSendMsg = showSendMsg;
    }

    /**
     * 是否显示发送消息
     */
    private boolean isShowSendMsg;

    private int mGiftNum;

    private int mCharmLevel;

    private long mRoomId;
    private boolean mIsRoomGift;

    private int mAnimBgType;

    private boolean mShowMask;//需要显示黑底

    /**
     * 实际开始播放或下载的时间
     */
    private long mStartShowTime = 0;
    private String mMessage;

    /**
     * Looks the gift up by mGiftId in the gift service's data manager on every call and keeps no
     * reference, so the result follows whatever that manager holds at the time of the call.
     */
    public GiftsBean getGiftsBean() {
        return  ((IGiftService)ServiceCenter.get(IGiftService.class)).getGiftDataManager().getGiftItem(mGiftId);
    }

    public boolean isImGift() {
        return isImGift;
    }

    public void setImGift(boolean imGift) {
        isImGift = imGift;
    }

    /**
     * Records when showing or downloading began, in the same milliseconds as
     * System.currentTimeMillis, because getLeftDuration subtracts it from the current clock; the
     * getter below returns the same mStartShowTime value.
     */
    public void setTsDownloadWhenShow(long t) {
        mStartShowTime = t;
    }

    public long getTsDownloadWhenShow() {
        return mStartShowTime;
    }

    public boolean isGemAnim() {
        return mIsGemAnim;
    }

    public void setIsGemAnim(boolean mIsGemAnim) {
        this.mIsGemAnim = mIsGemAnim;
    }

    public int getBoxId() {
        return mBoxId;
    }

    public void setBoxId(int mBoxId) {
        this.mBoxId = mBoxId;
    }

    public int getBoxCountDown() {
        return mBoxCountDown;
    }

    public void setBoxCountDown(int mBoxCountDown) {
        this.mBoxCountDown = mBoxCountDown;
    }


    public int getGiftId() {
        return mGiftId;
    }

    public void setGiftId(int giftId) {
        mGiftId = giftId;
    }

    public String getGiftIconUrl() {
        return mGiftIconUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        mGiftIconUrl = giftIconUrl;
    }

    public String getImgSmallAnimUrl() {
        return mImgSmallAnimUrl;
    }

    public void setImgSmallAnimUrl(String imgSmallAnimUrl) {
        mImgSmallAnimUrl = imgSmallAnimUrl;
    }

    public String getMutAnimationPath() {
        return mMutAnimationPath;
    }

    public void setMutAnimationPath(String mutAnimationPath) {
        mMutAnimationPath = mutAnimationPath;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public String getGiftDescription() {
        return mGiftDescription;
    }

    public void setGiftDescription(String giftDescription) {
        mGiftDescription = giftDescription;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public int getGiftType() {
        return mGiftType;
    }

    public void setGiftType(int giftType) {
        mGiftType = giftType;
    }

    public int getTransfer() {
        return mTransfer;
    }

    public void setTransfer(int transfer) {
        mTransfer = transfer;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getRewardNum() {
        return mRewardNum;
    }

    public void setRewardNum(int rewardNum) {
        mRewardNum = rewardNum;
    }

    public int getDynamic() {
        return mDynamic;
    }

    public void setDynamic(int dynamic) {
        mDynamic = dynamic;
    }

    public int getGiftWealthLevel() {
        return mGiftWealthLevel;
    }

    public void setGiftWealthLevel(int giftWealthLevel) {
        mGiftWealthLevel = giftWealthLevel;
    }

    public long getSenderId() {
        return mSenderId;
    }

    public void setSenderId(long senderId) {
        mSenderId = senderId;
    }

    public String getSenderName() {
        // The room session is asked about the sender id on every call; when it reports an
        // anonymous boss, the localized anonymous name is returned in place of the stored one,
        // whatever mSenderName holds.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isBossAnonymousInHalfLove(mSenderId)) {
            return BaseApp.getApplication().getString(R.string.room_boss_anonymous_name);
        }

        return mSenderName;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }

    public String getSenderIconUrl() {
        return mSenderIconUrl;
    }

    public void setSenderIconUrl(String senderIconUrl) {
        mSenderIconUrl = senderIconUrl;
    }

    public String getReceiverName() {
        // Same substitution as getSenderName, keyed on the receiver id instead.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isBossAnonymousInHalfLove(mReceiverId)) {
            return BaseApp.getApplication().getString(R.string.room_boss_anonymous_name);
        }

        return mReceiverName;
    }

    public void setReceiverName(String receiverName) {
        mReceiverName = receiverName;
    }

    public long getReceiverId() {
        return mReceiverId;
    }

    public void setReceiverId(long receiverId) {
        mReceiverId = receiverId;
    }

    public String getReceiverIconUrl() {
        return mReceiverIconUrl;
    }

    public void setReceiverIconUrl(String receiverIconUrl) {
        mReceiverIconUrl = receiverIconUrl;
    }

    public long getSpecificRoomId() {
        return mSpecificRoomId;
    }

    public void setSpecificRoomId(long specificRoomId) {
        mSpecificRoomId = specificRoomId;
    }

    public int getGiftNum() {
        return mGiftNum;
    }

    public void setGiftNum(int giftNum) {
        mGiftNum = giftNum;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public boolean isRoomGift() {
        return mIsRoomGift;
    }

    public void setRoomGift(boolean roomGift) {
        mIsRoomGift = roomGift;
    }

    public int getAnimBgType() {
        return mAnimBgType;
    }

    public void setAnimBgType(int animBgType) {
        mAnimBgType = animBgType;
    }


    public boolean getShowMask() {
        return mShowMask;
    }

    public void setShowMask(boolean showMask) {
        mShowMask = showMask;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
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

    public int getGiftCategory() {
        return mGiftCategory;
    }

    public void setGiftCategory(int giftCategory) {
        mGiftCategory = giftCategory;
    }


    /**
     * Prints the raw sender and receiver name fields, not the getter results, and leaves out
     * several fields, among them the message, room name, send time, category, the second sender
     * and room ids and the send count.
     */
    @Override
    public String toString() {
        return "GiftAnimBean{" +
                "mGiftId=" + mGiftId +
                ", mGiftIconUrl='" + mGiftIconUrl + '\'' +
                ", mImgSmallAnimUrl='" + mImgSmallAnimUrl + '\'' +
                ", mMutAnimationPath='" + mMutAnimationPath + '\'' +
                ", mDuration=" + mDuration +
                ", mGiftName='" + mGiftName + '\'' +
                ", mGiftDescription='" + mGiftDescription + '\'' +
                ", mPrice=" + mPrice +
                ", mGiftType=" + mGiftType +
                ", mTransfer=" + mTransfer +
                ", mPage=" + mPage +
                ", mIndex=" + mIndex +
                ", mRewardNum=" + mRewardNum +
                ", mDynamic=" + mDynamic +
                ", mGiftWealthLevel=" + mGiftWealthLevel +
                ", mSenderId=" + mSenderId +
                ", mSenderName='" + mSenderName + '\'' +
                ", mSenderIconUrl='" + mSenderIconUrl + '\'' +
                ", mReceiverName='" + mReceiverName + '\'' +
                ", mReceiverId=" + mReceiverId +
                ", mReceiverIconUrl='" + mReceiverIconUrl + '\'' +
                ", mGiftNum=" + mGiftNum +
                ", mRoomId=" + mRoomId +
                ", mIsRoomGift=" + mIsRoomGift +
                ", mAnimBgType=" + mAnimBgType +
                ", mSpecificRoomId=" + mSpecificRoomId +
                ", mShowMask=" + mShowMask +
                ", mStartShowTime=" + mStartShowTime +
                ", boxId=" + mBoxId +
                '}';
    }

    public long getRoomId2() {
        return mRoomId2;
    }

    public void setRoomId2(long roomId2) {
        mRoomId2 = roomId2;
    }

    /**
     * Upper bound for the whole show including the download allowance; for example, an mDuration
     * of 5000 gives 8000 ms.
     */
    public long getTimeoutDuration() {
        return mDuration + DOWNLOAD_DURATION;
    }

    /**
     * Remaining play time measured from mStartShowTime: during the first DOWNLOAD_DURATION ms
     * after the start the full mDuration is returned, and time after that is subtracted from it,
     * clamped at 0. With mDuration 5000, 2000 ms after the start gives 5000, 4000 ms gives 5000 -
     * 1000 = 4000, and 10000 ms gives max(0, 5000 - 7000) = 0. While mStartShowTime is still 0,
     * the elapsed time equals the whole clock value, so any duration shorter than that comes back
     * as 0.
     */
    public long getLeftDuration() {
        long nowTime = System.currentTimeMillis();
        long deltaTime = nowTime - mStartShowTime;
        if (deltaTime >= DOWNLOAD_DURATION )
            return Math.max(0, mDuration - (deltaTime - DOWNLOAD_DURATION));
        return mDuration;
    }

    public long getSenderId2() {
        return mSenderId2;
    }

    public void setSenderId2(long senderId2) {
        mSenderId2 = senderId2;
    }

    public int getCharmLevel() {
        return mCharmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        mCharmLevel = charmLevel;
    }



    private int streamerLevel;

    public int getStreamerLevel() {
        return streamerLevel;
    }

    public void setStreamerLevel(int streamerLevel) {
        this.streamerLevel = streamerLevel;
    }

    private int boxExtraNum;

    public int getBoxExtraNum() {
        return boxExtraNum;
    }

    public void setBoxExtraNum(int boxExtraNum) {
        this.boxExtraNum = boxExtraNum;
    }

    private int boxExtraId;

    public int getBoxExtraId() {
        return boxExtraId;
    }

    public void setBoxExtraId(int boxExtraId) {
        this.boxExtraId = boxExtraId;
    }


    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * Gem animations report 0 sends here, whatever value was set; all other animations return the
     * stored count.
     */
    public int getCurSendTimes() {
        if (isGemAnim()) {
            return 0;
        }
        return curSendTimes;
    }

    public void setCurSendTimes(int curSendTimes) {
        this.curSendTimes = curSendTimes;
    }

    public boolean isGroupChild = false;
    /**
     * Widest gap in send counts, inclusive at both ends, that isSendTimes still accepts.
     */
    static final int TIMES_FILTER_AREA = 5;

    /**
     * 发送者和接收者相同且发送次数相差不超过 TIMES_FILTER_AREA 时返回较大的发送次数，否则返回 -1
     */
    public int isSendTimes(GiftAnimBean to) {
        // Both the receiver and the sender ids must match; a null argument throws here when its
        // fields are read.
        if (mReceiverId != to.mReceiverId || mSenderId != to.mSenderId) {
            return -1;
        }
        // Reads the raw curSendTimes of both sides, so the gem zeroing in getCurSendTimes does not
        // apply. With this side at 12 and the other at 8, 12 is neither above 13 nor below 3, so
        // 12 is returned; with 14 and 8, 14 exceeds 13 and the result is -1.
        if (curSendTimes > to.curSendTimes + TIMES_FILTER_AREA || curSendTimes < to.curSendTimes - TIMES_FILTER_AREA) {
            return -1;
        }

        return Math.max(curSendTimes, to.curSendTimes);
    }

    public int getSenderSex() {
        return senderSex;
    }

    public void setSenderSex(int senderSex) {
        this.senderSex = senderSex;
    }

    private int senderSex;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }
}

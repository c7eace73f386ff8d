/*
 * Defines plain data carriers for intimate-relationship outcomes, server pushes and UI requests.
 * The outer class holds a success flag and a message, both set once in its constructor. Several
 * nested events extend it and add fields, while the others stand alone and wrap a single proto
 * message or a few values. Classes with no fields carry meaning through their type alone. Apart
 * from TogetherTrackEvent and IntimateStoreEvent, none has setters, so values stay as they were at
 * construction.
 */
package com.garradex.miya.service.intimate;

import com.garradex.miya.service.gift.data.GiftAnimBean;

import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

import java.util.List;

/**
 * 亲密关系事件分发
 */
public class IntimateEvent {
    /**
     * Set only in the constructor and never changed, so subclasses read them through isSuccess and
     * getMsg.
     */
    private boolean mIsSuccess;
    private String mMsg;

    public IntimateEvent(boolean isSuccess, String msg) {
        this.mIsSuccess = isSuccess;
        this.mMsg = msg;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * 请求亲密度信息
     */
    public static class ApplyIntimateEvent extends IntimateEvent {
        /**
         * Stays 0 when the two-argument constructor is used, so a default 0 cannot be told apart
         * from an explicitly passed 0.
         */
        private int mIntimateErrorCode;

        public ApplyIntimateEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }

        /**
         * The parameter has the same name as the field, so the this prefix is what makes the
         * assignment reach the field.
         */
        public ApplyIntimateEvent(boolean isSuccess, String msg, int mIntimateErrorCode) {
            super(isSuccess, msg);
            this.mIntimateErrorCode = mIntimateErrorCode;
        }

        public int getIntimateErrorCode() {
            return mIntimateErrorCode;
        }
    }

    /**
     * 回应绑定亲密关系
     */
    public static class ReplayApplyIntimateEvent extends IntimateEvent {

        public ReplayApplyIntimateEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }

    /**
     * 解除绑定请求
     */
    public static class DismissIntimateEvent {
        /**
         * This class does not extend IntimateEvent, so it keeps its own copies of the success flag
         * and message, and an instanceof IntimateEvent check does not match it.
         */
        private boolean mIsSuccess;
        private String mMsg;
        private int mType;//解除亲密度的位置

        /**
         * Unlike the base class, the argument order is success, int, then message. Swapping the
         * int and the String will not compile, so a mix-up is caught early.
         */
        public DismissIntimateEvent(boolean isSuccess, int type, String msg) {
            this.mIsSuccess = isSuccess;
            this.mMsg = msg;
            this.mType = type;
        }

        public boolean isSuccess() {
            return mIsSuccess;
        }

        public String getMsg() {
            return mMsg;
        }

        public int getmType() {
            return mType;
        }
    }

    /**
     * 绑定亲密关系请求
     */
    public static class IntimateApplyEvent {
        /**
         * Holds the same proto type as IntimateApplyResultEvent, so the two differ only by their
         * event class.
         */
        private IntimateProto.IntimateApplyMsg mData;

        public IntimateApplyEvent(IntimateProto.IntimateApplyMsg data) {
            this.mData = data;
        }

        public IntimateProto.IntimateApplyMsg getData() {
            return mData;
        }
    }

    /**
     * 绑定亲密关系请求回应
     */
    public static class IntimateApplyResultEvent {
        /**
         * Same payload type as IntimateApplyEvent; a handler tells a request from its answer only
         * by which class it receives.
         */
        private IntimateProto.IntimateApplyMsg mData;

        public IntimateApplyResultEvent(IntimateProto.IntimateApplyMsg data) {
            this.mData = data;
        }

        public IntimateProto.IntimateApplyMsg getData() {
            return mData;
        }
    }

    /**
     * 自己亲密度变动
     */
    public static class IntimateFriendEvent {
        /**
         * An IntimateFriendMsg is also what IntimateServiceUtils.intimateMsgToAnimBean takes to
         * build a GiftAnimBean.
         */
        private IntimateProto.IntimateFriendMsg mData;

        public IntimateFriendEvent(IntimateProto.IntimateFriendMsg data) {
            this.mData = data;
        }

        public IntimateProto.IntimateFriendMsg getData() {
            return mData;
        }
    }

    /**
     * 亲密度通用动画
     */
    public static class IntimateChairEvent {
        /**
         * Wraps a ChairMessages.ChairSeatData, a seat-level proto and not an intimate proto.
         */
        private ChairMessages.ChairSeatData mData;

        public IntimateChairEvent(ChairMessages.ChairSeatData data) {
            this.mData = data;
        }

        public ChairMessages.ChairSeatData getData() {
            return mData;
        }
    }

    /**
     * 加亲密槽
     */
    public static class AddIntimateSlotEvent extends IntimateEvent {

        public AddIntimateSlotEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }

    /**
     * 亲密度远程刷新所有数据
     */
    public static class OnPlayerIntimateFriendEvent extends IntimateEvent {
        /**
         * With the two-argument constructor, playerId and slot stay 0 and the friend list stays
         * null.
         */
        private long mPlayerId;
        private List<IntimateProto.FriendItem2> mIntimateFriends;
        private int mSlot;

        public OnPlayerIntimateFriendEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }

        /**
         * The friends list reference is stored as given, with no copy in this class, so later
         * changes to the passed list show through getIntimateFriends.
         */
        public OnPlayerIntimateFriendEvent(boolean isSuccess, String msg, long playerId, List<IntimateProto.FriendItem2> friends, int slot) {
            super(isSuccess, msg);
            this.mPlayerId = playerId;
            this.mIntimateFriends = friends;
            this.mSlot = slot;
        }

        public long getPlayerId() {
            return mPlayerId;
        }

        public List<IntimateProto.FriendItem2> getIntimateFriends() {
            return mIntimateFriends;
        }

        public int getSlot() {
            return mSlot;
        }
    }

    /**
     * 亲密度远程刷新用户信息（备忘录）
     */
    public static class OnPlayerIntimateMemoryEvent extends IntimateEvent {
        /**
         * Same shape as OnPlayerIntimateFriendEvent but without a slot. The two-argument
         * constructor leaves the id at 0 and the list null.
         */
        private long mPlayerId;
        private List<IntimateProto.FriendItem2> mIntimateFriends;

        public OnPlayerIntimateMemoryEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }

        public OnPlayerIntimateMemoryEvent(boolean isSuccess, String msg, long playerId, List<IntimateProto.FriendItem2> friends) {
            super(isSuccess, msg);
            this.mPlayerId = playerId;
            this.mIntimateFriends = friends;
        }

        public long getPlayerId() {
            return mPlayerId;
        }

        public List<IntimateProto.FriendItem2> getIntimateFriends() {
            return mIntimateFriends;
        }
    }

    /**
     * Does not extend IntimateEvent and has no success flag; it only wraps the experience-value
     * push message.
     */
    public static class IntimateValEvent {
        private IntimateProto.IntimateExpValPush mVal;

        public IntimateValEvent(IntimateProto.IntimateExpValPush val) {
            this.mVal = val;
        }

        public IntimateProto.IntimateExpValPush getVal() {
            return mVal;
        }
    }

    /**
     * Carries no data; receiving an instance of this class is the whole signal.
     */
    public static class IntimateConfigChangeEvent {}

    /**
     * Despite its name, mLevel holds the whole IntimateUpLevelPush message and not a level number.
     */
    public static class IntimateUpLevelEvent {
        private IntimateProto.IntimateUpLevelPush mLevel;

        public IntimateUpLevelEvent(IntimateProto.IntimateUpLevelPush val) {
            this.mLevel = val;
        }

        public IntimateProto.IntimateUpLevelPush getLevel() {
            return mLevel;
        }
    }

    /**
     * 拉取亲密度未读消息
     */
    public static class IntimateRead {
    }

    /**
     * 通知亲密度历史记录刷新
     */
    public static class IntimateUpdateRecordEvent {
    }

    /**
     * 亲密度历史记录
     */
    public static class IntimateHistoryEvent {
        /**
         * A separate field with the same meaning as the base class's mIsSuccess, because this
         * class does not extend IntimateEvent.
         */
        private boolean isSuccess;
        private int currentPage;
        private List<IntimateProto.IntimateHistoryItem> mBestFriendHistoryList;

        /**
         * The page number and list are stored as given. Nothing here checks the list for null, so
         * a failure event may carry a null list.
         */
        public IntimateHistoryEvent(boolean success, int page, List<IntimateProto.IntimateHistoryItem> list) {
            isSuccess = success;
            currentPage = page;
            mBestFriendHistoryList = list;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<IntimateProto.IntimateHistoryItem> getBestFriendHistoryList() {
            return mBestFriendHistoryList;
        }
    }

    /**
     * 申请记录
     */
    public static class IntimateRecordEvent {
        /**
         * pagesize is the value passed in beside the response, not read from it. For example,
         * constructing with a response and 20 makes getPagesize return 20 whatever the response
         * holds.
         */
        private IntimateProto.IntimateApplyLogRes intimateApplyLogRes;
        private int pagesize;

        public IntimateRecordEvent(IntimateProto.IntimateApplyLogRes res, int pagesize) {
            this.intimateApplyLogRes = res;
            this.pagesize = pagesize;
        }

        public IntimateProto.IntimateApplyLogRes getIntimateApplyLogRes() {
            return intimateApplyLogRes;
        }

        public int getPagesize() {
            return pagesize;
        }
    }

    /**
     * 申请记录
     */
    public static class IntimateSendRecordEvent {
        /**
         * Reuses the field name intimateApplyLogRes, but its type is the invite-me log response,
         * not IntimateApplyLogRes.
         */
        private IntimateProto.IntimateInviteMeApplyLogRes intimateApplyLogRes;
        private int pagesize;

        public IntimateSendRecordEvent(IntimateProto.IntimateInviteMeApplyLogRes res, int pagesize) {
            this.intimateApplyLogRes = res;
            this.pagesize = pagesize;
        }

        public IntimateProto.IntimateInviteMeApplyLogRes getIntimateApplyLogRes() {
            return intimateApplyLogRes;
        }

        public int getPagesize() {
            return pagesize;
        }
    }

    /**
     * 解除亲密度了
     */
    public static class IntimateRevokeEvent {
    }

    /**
     * 查看亲密度详情和关闭关闭
     */
    public static class IntimateDeletePopupEvent {
        /**
         * x and y are plain ints taken as given; this class does not check their range or meaning.
         */
        private long friendId;
        private String friendName;
        private int x;
        private int y;
        private int viewType;

        /**
         * The argument order is id, name, x, y, viewType. The three ints after the String share a
         * type, so swapping x, y or viewType still compiles.
         */
        public IntimateDeletePopupEvent(long friendId, String friendName, int x, int y, int viewType) {
            this.friendId = friendId;
            this.friendName = friendName;
            this.x = x;
            this.y = y;
            this.viewType = viewType;
        }

        public long getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * 解绑亲密关系弹框和关闭
     */
    public static class IntimateDeleteDialogEvent {
        /**
         * Like IntimateDeletePopupEvent but without coordinates; viewType keeps the same int role
         * in both.
         */
        private long friendId;
        private String friendName;
        private int viewType;

        public IntimateDeleteDialogEvent(long friendId, String friendName, int viewType) {
            this.friendId = friendId;
            this.friendName = friendName;
            this.viewType = viewType;
        }

        public long getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * An empty marker class; its type alone carries the event.
     */
    public static class IntimateDetailDismissDialogEvent {

    }

    /**
     * 查看足迹
     */
    public static class TogetherTrackEvent {
        /**
         * The only field in this file that can be replaced after construction, through
         * setResponse.
         */
        private IntimateProto.TogetherTrackRes response;

        public TogetherTrackEvent(IntimateProto.TogetherTrackRes response) {
            this.response = response;
        }

        public IntimateProto.TogetherTrackRes getResponse() {
            return response;
        }

        public void setResponse(IntimateProto.TogetherTrackRes response) {
            this.response = response;
        }
    }

    /**
     * 修改亲密关系称号
     */
    public static class IntimateTitleChange {
        private long friendId;
        private String title;
        /**
         * error is stored beside friendId and title; this class gives no meaning to any value, 0
         * included.
         */
        private int error;

        public IntimateTitleChange(long friendId, String title, int error) {
            this.friendId = friendId;
            this.title = title;
            this.error = error;
        }

        public long getFriendId() {
            return friendId;
        }

        public String getTitle() {
            return title;
        }

        public int getError() {
            return error;
        }
    }

    /**
     * 通知浅密度商店界面刷新
     * 只跟「个人」相关的信息，如剩余亲密币
     */
    public static class IntimateStoreEvent {
        /**
         * Stored as a long; the constructor takes a long and getIntimateId returns it unchanged.
         */
        private long intimateId;

        public IntimateStoreEvent(long intimateId) {
            this.intimateId = intimateId;
        }

        public long getIntimateId() {
            return intimateId;
        }

        public void setIntimateId(int intimateId) {
            this.intimateId = intimateId;
        }
    }

    /**
     * 浮层查看动画
     */
    public static class IntimateAnimEvent {
        /**
         * The same bean type that IntimateServiceUtils.intimateMsgToAnimBean builds.
         */
        private GiftAnimBean mAnimBean;

        public IntimateAnimEvent(GiftAnimBean animBean) {
            this.mAnimBean = animBean;
        }

        public GiftAnimBean getAnimBean() {
            return mAnimBean;
        }
    }

    public static class IntimateRelationWithMe {
        private IntimateProto.IntimateRelationWithMeRes relationWithMe;
        private long playerId;
        /**
         * The one-argument form sets playerId to 0, so a 0 from getPlayerId means no player id was
         * given.
         */
        public IntimateRelationWithMe(IntimateProto.IntimateRelationWithMeRes relationWithMe) {
            this.relationWithMe = relationWithMe;
            this.playerId = 0;
        }

        public IntimateRelationWithMe(IntimateProto.IntimateRelationWithMeRes relationWithMe, long playerId) {
            this.relationWithMe = relationWithMe;
            this.playerId = playerId;
        }

        public long getPlayerId() {
            return playerId;
        }

        public IntimateProto.IntimateRelationWithMeRes getRelationWithMe() {
            return relationWithMe;
        }
    }
}

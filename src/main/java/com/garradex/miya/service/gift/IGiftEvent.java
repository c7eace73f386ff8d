/*
 * Event payload classes for the gift module, all nested in IGiftEvent. The outer class carries a
 * success flag and a message. GiftConfigEvent, SendFlowerEvent, GiftSendResultEvent and
 * ShowTransferGiftEvent extend it, while every other nested class stands alone and wraps a bean, a
 * proto message, ids or nothing at all. Field-less classes act as plain signals identified by
 * their type. Constructors store the references they are given.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftWallBean;

import proto.nano.ChairMessages;
import proto.nano.PkMessages;
import pb.nano.GiftProto;

import java.util.List;

/**
 * Base for outcome events: isSuccess and getMsg return the two values fixed at construction, with
 * no setters to change them later.
 */
public class IGiftEvent {
    private boolean mIsSuccess;
    private String mMsg;

    public IGiftEvent(boolean isSuccess, String msg) {
        mIsSuccess = isSuccess;
        mMsg = msg;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String getMsg() {
        return mMsg;
    }

    //礼物配置加载结果
    public static class GiftConfigEvent extends IGiftEvent {
        public GiftConfigEvent(boolean success, String msg) {
            super(success, msg);
        }
    }

    //送在线花结果
    public static class SendFlowerEvent extends IGiftEvent {
        public SendFlowerEvent(boolean success, String msg) {
            super(success, msg);
        }
    }

    //礼物配置下载
    public static class GiftConfigDownloadEvent {
    }

    public static class SendGiftEvent {
    }

    /**
     * Carries a list of animation beans plus three flags, all false by default. The two- and
     * three-argument constructors set isBlindBox and isGroupChildGift, while isFromIm can only be
     * changed by assigning the public field after construction.
     */
    public static class GiftAnimEvent {
        private List<GiftAnimBean> mAnimBeans;

        public boolean isBlindBox = false;//是否盲盒礼物
        public boolean isFromIm = false;//是否IM通道的动画
        public boolean isGroupChildGift = false;//是否礼物组的子礼物

        public GiftAnimEvent(List<GiftAnimBean> animBeans) {
            mAnimBeans = animBeans;
        }

        public GiftAnimEvent(List<GiftAnimBean> animBeans, boolean isBlind) {
            mAnimBeans = animBeans;
            isBlindBox = isBlind;
        }

        public GiftAnimEvent(List<GiftAnimBean> animBeans, boolean isBlind, boolean isGroupChildGift) {
            mAnimBeans = animBeans;
            isBlindBox = isBlind;
            this.isGroupChildGift = isGroupChildGift;
        }

        public List<GiftAnimBean> getAnimBeans() {
            return mAnimBeans;
        }
    }

    /**
     * Wraps one animation bean; its getter keeps the m prefix in its name.
     */
    public static class GlobalEggBroadcastEvent {
        private GiftAnimBean mAnimBean;

        public GlobalEggBroadcastEvent(GiftAnimBean animBean) {
            mAnimBean = animBean;
        }

        public GiftAnimBean getmAnimBean() {
            return mAnimBean;
        }
    }

    /**
     * Wraps a RoomPkFinish proto message unchanged, with no conversion to a bean.
     */
    public static class GlobalPkResultBroadcastEvent {
        private PkMessages.RoomPkFinish roomPkFinishbean;

        public GlobalPkResultBroadcastEvent(PkMessages.RoomPkFinish roomPkFinishbean) {
            this.roomPkFinishbean = roomPkFinishbean;
        }

        public PkMessages.RoomPkFinish getRoomPkFinishbean() {
            return roomPkFinishbean;
        }
    }

    /**
     * The banner is both a public field and the value the getter returns, so a write to the field
     * is what later readers of the getter see.
     */
    public static class UniformFlowBannerBroadcastEvent {

        public GiftProto.UniformFlowBanner uniformFlowBanner;

        public UniformFlowBannerBroadcastEvent(GiftProto.UniformFlowBanner uniformFlowBanner) {
            this.uniformFlowBanner = uniformFlowBanner;
        }

        public GiftProto.UniformFlowBanner getUniformFlowBanner() {
            return uniformFlowBanner;
        }
    }

    /**
     * The batch-send config is exposed only through the public field; there is no getter.
     */
    public static class BatchSendGifConfEvent {
        public GiftProto.BatchSendGiftConf mBatchSendGiftConf;

        public BatchSendGifConfEvent(GiftProto.BatchSendGiftConf batchSendGiftConf) {
            mBatchSendGiftConf = batchSendGiftConf;
        }
    }

    /**
     * Pairs an animation bean with sender and receiver ids that are passed separately rather than
     * read from the bean.
     */
    public static class GlobalBroadcastEvent {
        private GiftAnimBean mAnimBean;
        private long sendUserId;
        private long receiveUserId;

        public GlobalBroadcastEvent(GiftAnimBean animBean, long sendUserId, long receiveUserId) {
            mAnimBean = animBean;
            this.sendUserId = sendUserId;
            this.receiveUserId = receiveUserId;
        }

        public GiftAnimBean getAnimBean() {
            return mAnimBean;
        }

        public long getSendUserId() {
            return sendUserId;
        }

        public long getReceiveUserId() {
            return receiveUserId;
        }
    }

    /**
     * Outcome of a gift send: the base success flag and message, plus the GiftPresentRes response.
     */
    public static class GiftSendResultEvent extends IGiftEvent {
        private GiftProto.GiftPresentRes mGiftPresentRes;

        public GiftSendResultEvent(boolean isSuccess, String msg, GiftProto.GiftPresentRes result) {
            super(isSuccess, msg);
            mGiftPresentRes = result;
        }
    }

    /**
     * Field-less signal class; its type alone is the message.
     */
    public static class GiftSendBigFinish {
    }

    /**
     * Wraps one animation bean behind a getter with the m prefix.
     */
    public static class CurrentBigGift {
        private GiftAnimBean mGiftBean;

        public CurrentBigGift(GiftAnimBean giftBean) {
            mGiftBean = giftBean;
        }

        public GiftAnimBean getmGiftBean() {
            return mGiftBean;
        }
    }

    /**
     * Holds the raw GiftBroadcast proto in a public field rather than a converted GiftAnimBean.
     */
    public static class GiftRecordEvent {
        public GiftProto.GiftBroadcast broadcast;

        public GiftRecordEvent(GiftProto.GiftBroadcast entityBroadcast) {
            broadcast = entityBroadcast;
        }
    }

    /**
     * Outcome of a gift transfer: the base success flag and message, plus the TransferGiftRes
     * response.
     */
    public static class ShowTransferGiftEvent extends IGiftEvent {
        private GiftProto.TransferGiftRes mTransferResult;

        public ShowTransferGiftEvent(boolean isSuccess, String msg, GiftProto.TransferGiftRes result) {
            super(isSuccess, msg);
            mTransferResult = result;
        }
    }

    /**
     * Wraps one animation bean for a flower broadcast.
     */
    public static class FlowerBroadcastEvent {
        private GiftAnimBean mAnimBean;

        public FlowerBroadcastEvent(GiftAnimBean animBean) {
            mAnimBean = animBean;
        }

        public GiftAnimBean getAnimBean() {
            return mAnimBean;
        }
    }

    /**
     * Field-less signal class, like GiftSendBigFinish.
     */
    public static class StartBigGift {

    }

    /**
     * Same shape as QueryOnlineFlowerEvent; the two differ only by type, so subscribers tell them
     * apart by class.
     */
    public static class OnlineFlowerBroadcastEvent {
        private ChairMessages.OnlineFlowerMsg mFlower;

        public OnlineFlowerBroadcastEvent(ChairMessages.OnlineFlowerMsg flower) {
            mFlower = flower;
        }

        public ChairMessages.OnlineFlowerMsg getFlower() {
            return mFlower;
        }
    }

    /**
     * Same OnlineFlowerMsg payload as OnlineFlowerBroadcastEvent, under a distinct type.
     */
    public static class QueryOnlineFlowerEvent {
        private ChairMessages.OnlineFlowerMsg mFlower;

        public QueryOnlineFlowerEvent(ChairMessages.OnlineFlowerMsg flower) {
            mFlower = flower;
        }

        public ChairMessages.OnlineFlowerMsg getFlower() {
            return mFlower;
        }
    }

    /**
     * Gift wall result with its own success flag, since it does not extend IGiftEvent. It also
     * holds the player id, the list of GiftWallBean and two counts, litNum and total. Every field
     * is final.
     */
    public static class GetGiftWallEvent {
        private final List<GiftWallBean> mGiftWallList;
        private final boolean mIsSuccess;
        private final long mPlayerId;
        private final int      litNum;
        private final int      total;

        public GetGiftWallEvent(List<GiftWallBean> list, boolean isSuccess, long playerId, int litNum, int total) {
            mGiftWallList = list;
            mIsSuccess = isSuccess;
            mPlayerId = playerId;
            this.litNum = litNum;
            this.total = total;
        }

        public List<GiftWallBean> getGiftWallList() {
            return mGiftWallList;
        }

        public boolean isSuccess() {
            return mIsSuccess;
        }

        public long getPlayerId(){
            return mPlayerId;
        }

        public int getLitNum(){
            return litNum;
        }

        public int getTotal(){
            return total;
        }
    }

    /**
     * Holds raw GiftWallItem protos rather than the GiftWallBean list used by GetGiftWallEvent.
     */
    public static class GetGrayGiftWallEvent {
        private List<GiftProto.GiftWallItem> mGiftWallList;

        public GetGrayGiftWallEvent(List<GiftProto.GiftWallItem> list) {
            mGiftWallList = list;
        }

        public List<GiftProto.GiftWallItem> getGiftWallList() {
            return mGiftWallList;
        }
    }

    /**
     * Carries only the id of the gift whose reload finished.
     */
    public static class GiftReloadFinishAction {
        private int mGiftId;

        public GiftReloadFinishAction(int giftId) {
            mGiftId = giftId;
        }

        public int getGiftId() {
            return mGiftId;
        }
    }

    /**
     * Pairs an animation bean with a flag telling whether the notice came from a global broadcast.
     */
    public static class NoticeGiftBroadcastEvent {
        private GiftAnimBean mAnimBean;
        private boolean mIsGlobalBroadcast;

        public NoticeGiftBroadcastEvent(GiftAnimBean animBean, boolean isGlobalBroadcast) {
            mAnimBean = animBean;
            mIsGlobalBroadcast = isGlobalBroadcast;
        }

        public GiftAnimBean getAnimBean() {
            return mAnimBean;
        }

        public boolean isGlobalBroadcast() {
            return mIsGlobalBroadcast;
        }
    }

    /**
     * Carries the content string the event reports for a sensitive word.
     */
    public static class NoticeGiftSensitiveWordEvent {
        private String mContent;

        public NoticeGiftSensitiveWordEvent(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }
    }

    public static class OnFileDownloadProgress {
        //下载文件的进度

        public String url;
        public int progress;
        /**
         * Arguments come as path then progress, the reverse of the field order, and url receives
         * the path argument.
         */
        public OnFileDownloadProgress(String path, int p) {
            progress = p;
            url = path;
        }
    }

    /**
     * Carries a classify value and a gift id as public fields, both set by the constructor.
     */
    public static class SelectDefaultGift{
        public int classify;
        public int giftId;
        public SelectDefaultGift(int classify, int giftId){
            this.classify = classify;
            this.giftId = giftId;
        }
    }

    /**
     * Field-less signal class.
     */
    public static class SelectAllReceiverEvent {
    }

    public static class AddBigAnimEvent {
        public String animUrl;
        public String giftIconUrl;
        /**
         * The one-argument constructor leaves giftIconUrl null.
         */
        public AddBigAnimEvent(String url){
            animUrl = url;
        }
        public AddBigAnimEvent(String url, String iconUrl) {
            animUrl = url;
            giftIconUrl = iconUrl;
        }
    }

    /**
     * Public-field wrapper for one animation bean.
     */
    public static class OpenSurpriseBoxAnimEvent{
        public GiftAnimBean giftAnimBean;
        public OpenSurpriseBoxAnimEvent(GiftAnimBean bean){
            giftAnimBean = bean;
        }
    }

}

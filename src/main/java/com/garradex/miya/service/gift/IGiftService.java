/*
 * Central gift service contract. It hands out sub-managers for gift data, bind-phone gifts,
 * banners, bijou, tracking, new-user gifts and room VIP data. It declares request methods for
 * configs, gift walls, sending, transferring, buying and surprise boxes, and lookups for gift
 * beans, config items, IM gift ids, coupons and the online flower. Most request methods return
 * void, so any outcome has to reach callers by other means.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;

import proto.nano.ChairMessages;
import pb.nano.ImProto.ImGiftMessage;
import proto.message.SkillProto;
import proto.message.ProtoCommon;
import pb.nano.GiftProto;

import java.util.ArrayList;
import java.util.List;

import proto.client.nano.Flutter;

/**
 * Gift entry point. GiftServiceUtils obtains it through
 * ServiceCenter.get(IGiftService.class).
 */
public interface IGiftService {
    IGiftDataManager getGiftDataManager();

    IBindPhoneGiftManager getBindPhoneGiftManager();

    IBannerConfigManager getBannerConfigManager();

    IGiftBijouDataManager getBijouDataManager();

    ITrackManager getTrackManager();

    INewUserGiftManager getNewUserGiftManager();

    IRoomVipDataManager getRoomVipCardDataManager();

    List<ProtoCommon.CouponItem> getMyCouponList();

    void setIsAssist(boolean isAssist);

    void reqGiftConfig();

    void reqBannerConfig();

    void queryGiftDynamicIds();

    void queryImGiftConfig();

    void queryNewUserGiftConfig();

    List<Integer> getImGiftList();

    void getGiftWall(long playerId, int limit);

    void getGrayGiftWall(long playerId);

    //根据礼物ID获取礼物数据
    GiftsBean getIdGiftBean(int giftId);

    /**
     * The three sendGift overloads share userId, giftId, giftNum, note and type, and differ only
     * in the trailing from and isFloating arguments; what the shorter forms pass for those is left
     * to the implementation.
     */
    void sendGift(long userId, int giftId, int giftNum, String note, int type, int from);

    void sendGift(long userId, int giftId, int giftNum, String note, int type, int from, boolean isFloating);

    void sendGift(long userId, int giftId, int giftNum, String note, int type);

    /**
     * Takes an array of receiver ids, while the batch and blind box sends take lists.
     */
    void sendFlower(long[] userId);

    void queryRoomGift(long roomId);

    void transferGift(int giftId, long roomId, int num);

    void buyGift(int giftId, int num);

    void getUserCustomBoxConf();

    void openSurpriseBox(int boxId);

    /**
     * Sends one blind box, identified by boxId, to every id in receiverIds.
     */
    void sendBlindBoxGift(List<Long> receiverIds, int boxId);

    /**
     * Batch send: the same gift id, count, note and type apply to every id in receiverIds.
     */
    void sendBatchGift(List<Long> receiverIds, int giftId, int giftNum, String note, int type);

    void requestDownloadGiftWhenShow(GiftAnimBean animBean);

    GiftProto.GiftConfigItem getGiftConfigItem(int giftId);

    void queryFlower();

    void sendImGift(long playerId, int giftId, int giftNum, String note);

    void queryBindPhoneGift(int type);

    /**
     * Takes a list of raw IM gift messages; presentGiftMsg2GiftAnimBean in GiftServiceUtils
     * converts one such message into an animation bean.
     */
    void handleImGifts(ArrayList<ImGiftMessage> presentGiftMsg);

    GiftProto.BatchAnimConfig getBatchAnimConfig();

    Flutter.GiftConfigList getGiftConfigItemList();

    List<Integer> getGiftListFromRoomId(long roomId);

    ChairMessages.OnlineFlowerMsg getOnlineFlower();
}

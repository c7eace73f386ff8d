/*
 * Builds a GiftAnimBean from an IntimateFriendMsg push and a GiftsBean gift config, with no state
 * of its own. Gift display fields (id, icon, name, price, type, duration, animation URLs, mask
 * flag) come from the config, and sender, receiver and room ids come from the message. The result
 * is a fresh bean on each call, or null when either input is missing.
 */
package com.garradex.miya.service.intimate;

import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.dalvenix.core.log.Log2;

import proto.nano.IntimateProto;

/**
 * 亲密度工具转换
 */
public class IntimateServiceUtils {
    /**
     * 协议转动画参数
     */
    public static GiftAnimBean intimateMsgToAnimBean(IntimateProto.IntimateFriendMsg msg, GiftsBean giftItem) {
        // If either input is null, this logs an error and returns null instead of a partial bean,
        // so callers must handle a null result.
        if (msg == null || giftItem == null) {
            Log2.error("IntimateServiceUtils", " intimateMsgToAnimBean msg or  giftItem is not");
            return null;
        }
        GiftAnimBean bean = new GiftAnimBean();
        bean.setGiftId(giftItem.getGiftId());
        bean.setGiftIconUrl(giftItem.getGiftIcon());
        bean.setGiftName(giftItem.getName());
        bean.setPrice(giftItem.getPrice());
        bean.setGiftType(giftItem.getGifType());
        bean.setDuration(giftItem.getDuration());
        bean.setImgSmallAnimUrl(giftItem.getSmallAnimUrl());
        bean.setMutAnimationPath(giftItem.getMutAnimationUrl());
        // Reads the proto's public fields directly; any null strings in the message pass into the
        // bean as they are.
        bean.setSenderId(msg.senderId);
        bean.setSenderName(msg.senderName);
        bean.setReceiverName(msg.receiverName);
        bean.setReceiverId(msg.receiverId);
        // The gift count is fixed at 1, whatever the message carries.
        bean.setGiftNum(1);
        bean.setRoomId(msg.roomId);
        bean.setSpecificRoomId(msg.specificRoomId);
        bean.setShowMask(giftItem.getIsMaskOn());
        return bean;
    }
}

/*
 * Static converters that turn a gift message into a GiftAnimBean for the animation layer. There
 * are four sources: a room gift broadcast, a flower message, an IM gift message and an opened
 * surprise box response. Each converter returns null when its message or GiftsBean argument is
 * null. Otherwise it fills a new bean, taking display data (icon, name, price, animation urls,
 * mask) from the GiftsBean config and sender, receiver and count from the message. The broadcast
 * and surprise box converters also read IGiftService and IUserService through ServiceCenter, so
 * those services must be registered before they are called.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import pb.nano.ImProto.ImGiftMessage;
import pb.nano.GiftProto;

public class GiftServiceUtils {
    /**
     * Builds the bean for a room or global gift broadcast. The gift id, count, room, box and
     * banner fields come from broadcast, and gift supplies only the display and config fields.
     */
    public static GiftAnimBean giftBroadcast2GiftAnimBean(GiftProto.GiftBroadcast broadcast, GiftsBean gift) {
        if (broadcast == null || gift == null)
            return null;

        GiftAnimBean animBean = new GiftAnimBean();
        animBean.setGiftId(broadcast.giftId);

        animBean.setGiftIconUrl(gift.getGiftIcon());

        animBean.setGiftNum(broadcast.giftNum);

        animBean.setPrice(gift.getPrice());
        // giftType is read from getGifType, while giftCategory further down is read from getType;
        // they are separate GiftsBean values.
        animBean.setGiftType(gift.getGifType());
        animBean.setDuration(gift.getDuration());
        animBean.setGiftName(gift.getName());

        animBean.setDuration(gift.getDuration());

        animBean.setMutAnimationPath(gift.getMutAnimationUrl());
        animBean.setImgSmallAnimUrl(gift.getSmallAnimUrl());
        animBean.setAnimBgType(broadcast.animBgType);
        animBean.setStreamerLevel(broadcast.streamerLevel);

        animBean.setGiftWealthLevel(broadcast.wealthLevel);
        animBean.setShowSendMsg(gift.getGiftConfigItem().showSendMsg);

        animBean.setSenderId(broadcast.senderId);
        animBean.setSenderId2(broadcast.senderId2);
        animBean.setSenderName(broadcast.senderName);
        // Sender and receiver icons are passed through PathData.getHeadImgUrl with 0 as the second
        // argument, whereas the flower and IM converters store the icon values unchanged.
        animBean.setSenderIconUrl(PathData.getHeadImgUrl(broadcast.senderIcon, 0));
        animBean.setReceiverId(broadcast.receiverId);
        animBean.setReceiverName(broadcast.receiverName);
        animBean.setReceiverIconUrl(PathData.getHeadImgUrl(broadcast.receiverIcon, 0));

        animBean.setRoomGift(broadcast.roomGift);
        animBean.setRoomId(broadcast.roomId);
        animBean.setRoomId2(broadcast.roomId2);
        // specificRoomId gets the same roomId2 value as roomId2 itself.
        animBean.setSpecificRoomId(broadcast.roomId2);
        animBean.setShowMask(gift.getIsMaskOn());

        //处理盲盒相关
        animBean.setIsGemAnim(broadcast.boxId > 0);
        animBean.setBoxId(broadcast.boxId);

        animBean.setMessage(broadcast.message);
        animBean.setRoomName(broadcast.roomName);
        animBean.setSendTime(broadcast.sendTime);
        //礼物分类 盲盒，连击礼物等
        animBean.setGiftCategory(gift.getType());
        animBean.setBoxExtraId(broadcast.boxExtraId);
        animBean.setBoxExtraNum(broadcast.boxExtraNum);
        animBean.setSenderSex(broadcast.senderSex);
        animBean.setCurSendTimes(broadcast.curSendTimes);
        //旗帜
        animBean.setBannerId(broadcast.bannerId);

        // For a blind box, the box's own config, keyed by boxId, fills in the duration only when
        // the gift config gave zero or less, and it always sets the countdown. For example, a gift
        // duration of 0 and a box duration of 3000 yield 3000. A missing box config leaves both at
        // 0.
        if (broadcast.boxId > 0) {
            GiftsBean boxItem = ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftDataManager()
                    .getGiftItem(broadcast.boxId);
            if (animBean.getDuration() <= 0)
                animBean.setDuration(boxItem != null ? boxItem.getDuration() : 0L);
            animBean.setBoxCountDown(boxItem != null ? boxItem.getBoxCountDown() : 0);
        }
        return animBean;
    }


    /**
     * Builds the bean for a flower gift. The gift id comes from giftsBean instead of the message,
     * the count is fixed at 1, and the sender icon is stored as received. No room, box, category
     * or receiver icon fields are set here.
     */
    public static GiftAnimBean flowerBroadcast2AnimBean(ChairMessages.PresentFlowerMsg flowerBroadcast, GiftsBean giftsBean) {
        if (flowerBroadcast == null || giftsBean == null)
            return null;
        GiftAnimBean animBean = new GiftAnimBean();

        animBean.setGiftId(giftsBean.getGiftId());
        animBean.setGiftIconUrl(giftsBean.getGiftIcon());
        animBean.setGiftName(giftsBean.getName());
        animBean.setPrice(giftsBean.getPrice());
        animBean.setGiftType(giftsBean.getGifType());
        animBean.setDuration(giftsBean.getDuration());
        animBean.setImgSmallAnimUrl(giftsBean.getSmallAnimUrl());
        animBean.setMutAnimationPath(giftsBean.getMutAnimationUrl());

        animBean.setSenderId(flowerBroadcast.senderId);
        animBean.setSenderId2(flowerBroadcast.senderId2);
        animBean.setSenderIconUrl(flowerBroadcast.senderIcon);
        animBean.setSenderName(flowerBroadcast.senderName);
        animBean.setReceiverName(flowerBroadcast.receiverName);
        animBean.setReceiverId(flowerBroadcast.receiverId);
        animBean.setGiftNum(1);
        animBean.setGiftWealthLevel(flowerBroadcast.wealthLevel);
        animBean.setShowMask(giftsBean.getIsMaskOn());

        return animBean;
    }

    /**
     * Builds the bean for a gift received over IM and flags it with setImGift(true). Unlike the
     * broadcast converter, boxId is copied without setting isGemAnim.
     */
    public static GiftAnimBean presentGiftMsg2GiftAnimBean(ImGiftMessage presentGiftMsg, GiftsBean gift) {
        if (presentGiftMsg == null || gift == null)
            return null;

        GiftAnimBean animBean = new GiftAnimBean();
        animBean.setImGift(true);
        animBean.setGiftId(gift.getGiftId());

        animBean.setGiftIconUrl(gift.getGiftIcon());

        animBean.setGiftName(gift.getName());
        animBean.setPrice(gift.getPrice());
        animBean.setGiftType(gift.getGifType());
        animBean.setDuration(gift.getDuration());

        animBean.setImgSmallAnimUrl(gift.getSmallAnimUrl());

        animBean.setMutAnimationPath(gift.getMutAnimationUrl());
        animBean.setShowMask(gift.getIsMaskOn());

        animBean.setGiftCategory(gift.getType());
        // The flag read from the config item here is replaced by false a few lines below, so every
        // IM bean ends with showSendMsg off.
        animBean.setShowSendMsg(gift.getGiftConfigItem().showSendMsg);

        animBean.setMessage(presentGiftMsg.message);
        animBean.setSenderId(presentGiftMsg.senderId);
        animBean.setReceiverId(presentGiftMsg.receiverId);
        animBean.setGiftNum(presentGiftMsg.giftNum);
        animBean.setGiftWealthLevel(presentGiftMsg.wealthLevel);
        //处理盲盒相关
        animBean.setBoxId(presentGiftMsg.boxId);
        animBean.setReceiverName(presentGiftMsg.receiverName);
        animBean.setReceiverIconUrl(presentGiftMsg.receiverIcon);
        animBean.setSenderName(presentGiftMsg.senderName);
        animBean.setSenderIconUrl(presentGiftMsg.senderIcon);
        //IM礼物都隐藏
        animBean.setShowSendMsg(false);

        return animBean;
    }

    /**
     * Builds the bean for an opened surprise box from boxItem's display fields and the separately
     * passed boxId. isGemAnim is set to true for every result, and null comes back if resp or
     * boxItem is null.
     */
    public static GiftAnimBean surpriseBox2GiftAnimBean(int boxId, GiftProto.OpenSurpriseBoxRes resp, GiftsBean boxItem) {
        if (resp == null || boxItem == null) {
            return null;
        }
        GiftAnimBean animBean = new GiftAnimBean();

        animBean.setGiftId(boxItem.getGiftId());
        animBean.setGiftIconUrl(boxItem.getGiftIcon());
        animBean.setPrice(boxItem.getPrice());
        animBean.setGiftType(boxItem.getGifType());
        animBean.setDuration(boxItem.getDuration());
        animBean.setGiftName(boxItem.getName());

        animBean.setDuration(boxItem.getDuration());

        animBean.setMutAnimationPath(boxItem.getMutAnimationUrl());
        animBean.setImgSmallAnimUrl(boxItem.getSmallAnimUrl());

        animBean.setShowSendMsg(boxItem.getGiftConfigItem().showSendMsg);

        // The sender is the logged-in user, read from the master profile of IUserService's
        // session.
        animBean.setSenderId(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId());

        animBean.setShowMask(boxItem.getIsMaskOn());

        //处理盲盒相关
        animBean.setIsGemAnim(true);
        animBean.setBoxId(boxId);
        animBean.setGiftCategory(boxItem.getType());
        return animBean;
    }
}

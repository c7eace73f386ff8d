/*
 * Keeps the latest gift config, and each lookup joins its new-user awards to its gift items by
 * gift id.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.data.NewUserGiftBean;

import java.util.ArrayList;
import java.util.List;

import pb.nano.GiftProto;

/**
 * Keeps the gift config the new-user gifts are picked from.
 */
public class NewUserGiftManager implements INewUserGiftManager {
    private GiftProto.GiftConfResp config;

    @Override
    public void dealWithNewUserGift(GiftProto.GiftConfResp response) {
        config = response;
    }

    @Override
    public List<NewUserGiftBean> getNewUserGifts(int giftType) {
        List<NewUserGiftBean> gifts = new ArrayList<>();
        if (config == null) {
            return gifts;
        }
        // Each award of the asked type is paired with every gift item of the same id, in award
        // order. For example, an award with type 2, gift 10 and num 3, plus item 10, gives one
        // bean with num 3.
        for (GiftProto.NewUserGiftConf award : config.newUserGifts) {
            for (GiftProto.GiftConfigItem item : config.gifts) {
                if (award.giftType == giftType && item.giftId == award.giftId) {
                    gifts.add(new NewUserGiftBean(PathData.getCdnImagePath(item.icon), item.name, item.description, award.num));
                }
            }
        }
        return gifts;
    }
}

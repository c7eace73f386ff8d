package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.NewUserGiftBean;

import java.util.List;

import pb.nano.GiftProto;

/**
 * The gifts a new user may get, taken from each gift config.
 */
public interface INewUserGiftManager {
    void dealWithNewUserGift(GiftProto.GiftConfResp response);

    /** The gifts of the new-user award of that type, as the config names them. */
    List<NewUserGiftBean> getNewUserGifts(int giftType);
}

package com.garradex.miya.service.gift;

import pb.nano.GiftProto;

/**
 * The gifts a new user may get, taken from each gift config.
 */
public interface INewUserGiftManager {
    void dealWithNewUserGift(GiftProto.GiftConfResp response);
}

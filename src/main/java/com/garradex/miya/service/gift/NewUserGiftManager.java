package com.garradex.miya.service.gift;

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
}

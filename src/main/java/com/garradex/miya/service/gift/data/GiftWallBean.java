/*
 * Holds one gift-wall entry, made of a gift id, an amount, an access string and a lit flag, each
 * read and written through plain accessors with no checks or derived values.
 */
package com.garradex.miya.service.gift.data;

import com.dalvenix.core.util.DontProguardClass;

@DontProguardClass
public class GiftWallBean {
    private int mGiftId;
    private int mAmount;
    private String access;
    private boolean isLit;

    public int getGiftId() {
        return mGiftId;
    }

    public void setGiftId(int giftId) {
        mGiftId = giftId;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public boolean isLit() {
        return isLit;
    }

    public void setLit(boolean lit) {
        isLit = lit;
    }
}

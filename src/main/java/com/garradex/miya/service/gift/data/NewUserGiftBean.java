package com.garradex.miya.service.gift.data;

/** One gift of a new user's award: its picture, name, what it is and how many. */
public class NewUserGiftBean {
    private final String giftImage;
    private final String giftName;
    private final String description;
    private final int giftNum;

    public NewUserGiftBean(String giftImage, String giftName, String description, int giftNum) {
        this.giftImage = giftImage;
        this.giftName = giftName;
        this.description = description;
        this.giftNum = giftNum;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getDescription() {
        return description;
    }

    public int getGiftNum() {
        return giftNum;
    }
}

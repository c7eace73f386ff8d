package com.vellara.app.room.data.beans;

/** One way to buy a room theme: its shop id and price in coins. */
public class RoomThemeShopBean {
    private long shopId;
    private int price;

    public long getShopId() {
        return shopId;
    }

    public int getPrice() {
        return price;
    }
}

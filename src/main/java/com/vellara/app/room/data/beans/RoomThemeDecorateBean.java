package com.vellara.app.room.data.beans;

import java.util.List;

/** A room theme (decoration) on sale: its name, picture and the ways to buy it. */
public class RoomThemeDecorateBean {
    private long decorateId;
    private String name;
    private String smallBgUrl;
    private List<RoomThemeShopBean> shops;

    public long getDecorateId() {
        return decorateId;
    }

    public String getName() {
        return name;
    }

    public String getSmallBgUrl() {
        return smallBgUrl;
    }

    public List<RoomThemeShopBean> getShops() {
        return shops;
    }
}

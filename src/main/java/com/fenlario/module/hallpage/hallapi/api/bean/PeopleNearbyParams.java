/*
 * Immutable inputs of a nearby-people query, all fixed in the constructor. They are a position as
 * latitude and longitude, an address string, a sex value, and page and size for paging. Nothing
 * here checks ranges or nulls, so a caller must pass values the request side accepts.
 */
package com.fenlario.module.hallpage.hallapi.api.bean;

/** Where and whom to look for people nearby, and which page. */
public class PeopleNearbyParams {
    private final double latitude;
    private final double longitude;
    private final String address;
    private final int sex;
    private final int page;
    private final int size;

    public PeopleNearbyParams(double latitude, double longitude, String address, int sex, int page, int size) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.sex = sex;
        this.page = page;
        this.size = size;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getSex() {
        return sex;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }
}

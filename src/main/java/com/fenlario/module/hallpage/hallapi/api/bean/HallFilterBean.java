/*
 * A mutable holder of three int filter values with plain getters and setters. A new instance holds
 * 0 in each until set, and IHallService.getHallFilter returns this type.
 */
package com.fenlario.module.hallpage.hallapi.api.bean;

/** The filter of a hall list: sex, distance and post time. */
public class HallFilterBean {
    private int sex;
    private int distance;
    private int postTime;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getPostTime() {
        return postTime;
    }

    public void setPostTime(int postTime) {
        this.postTime = postTime;
    }
}

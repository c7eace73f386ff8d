package com.garradex.miya.service.im.bean;

/**
 * A chat partner's cached profile, keyed by id.
 */
public class FriendBean {
    public long id;
    public String name;
    public String icon;

    public long getId() {
        return id;
    }
}

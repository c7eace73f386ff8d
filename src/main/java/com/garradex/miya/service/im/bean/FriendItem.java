package com.garradex.miya.service.im.bean;

/**
 * One user in the focus, friend or black list.
 */
public class FriendItem {
    public long id;
    public String name;
    public String icon;
}

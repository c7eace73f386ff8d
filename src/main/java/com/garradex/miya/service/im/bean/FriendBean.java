package com.garradex.miya.service.im.bean;

import java.io.Serializable;

/**
 * A chat partner's cached profile, keyed by id. Chats are opened with it as the "FriendBean" extra.
 */
public class FriendBean implements Serializable {
    public long id;
    public String name;
    public String icon;

    public long getId() {
        return id;
    }

    public String getIconPath() {
        return icon;
    }

    /** The name shown for the partner. */
    public String getNameAlisaFirst() {
        return name;
    }

    public static SimpleBean createSimpleBean(long id, String icon, String name) {
        SimpleBean bean = new SimpleBean();
        bean.id = id;
        bean.icon = icon;
        bean.name = name;
        return bean;
    }

    /** A non-numeric id gives a bean with id 0. */
    public static SimpleBean createSimpleBean(String id, String icon, String name) {
        long uid;
        try {
            uid = Long.parseLong(id);
        } catch (NumberFormatException e) {
            uid = 0;
        }
        return createSimpleBean(uid, icon, name);
    }

    /** A partner known only by id, icon and name. */
    public static class SimpleBean extends FriendBean {
    }
}

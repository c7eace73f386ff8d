/*
 * Holds one make-friend broadcast as three mutable strings with plain getters and setters.
 */
package com.vellara.serviceapi.hall.bean;

/** One make-friend broadcast of the hall's broadcast strip: who said what. */
public class BroadcastmakeFriendBean {
    /**
     * The accessors keep the underscore, getBroadcast_content and setBroadcast_content, so callers
     * must use those exact names.
     */
    private String broadcast_content;
    private String name;
    private String icon;

    public String getBroadcast_content() {
        return broadcast_content;
    }

    public void setBroadcast_content(String broadcast_content) {
        this.broadcast_content = broadcast_content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

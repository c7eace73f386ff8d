/*
 * Holds one gift receiver as plain values: seat, avatar, id, name, sex, charm and wealth levels,
 * and a pick flag. Nothing is checked or derived; each setter stores its value as given, and
 * getters hand it back unchanged.
 */
package com.garradex.miya.service.room.bean;

/**
 * A player the gift panel can send to, and whether he is picked as a receiver.
 */
public class PlayerBean {
    private int chairId;
    private String icon;
    /**
     * A long, so ids beyond the int range fit; 0 until setId is called.
     */
    private long id;
    private String name;
    private int sex;
    private int charmLevel;
    private int wealthLevel;
    /**
     * Starts false, so a new player is not a receiver until setSelected(true) is called.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChairId(int chairId) {
        this.chairId = chairId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

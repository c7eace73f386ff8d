/*
 * Holds one room entry of a hall room list as plain mutable fields with getters and setters. Each
 * field keeps Java's default of 0, false or null until its setter runs, and no setter checks its
 * value.
 */
package com.vellara.serviceapi.hall.bean;

/** A room of a hall room list. */
public class HallItemBean {
    /**
     * viewType is an int with no range checked here; what each value selects is left to the list
     * that shows the item.
     */
    private int viewType;
    /**
     * id and id2 are both longs kept apart; nothing here ties one to the other.
     */
    private long id;
    private long id2;
    private String name;
    private String iconUrl;
    /**
     * online, hot, fansNum and highQualityOnline are ints, so counts above Integer.MAX_VALUE
     * cannot be held.
     */
    private int online;
    private int hot;
    private long inRoomId;
    private boolean hasPsw;
    /**
     * The field is isShow, its getter isShow() and its setter setIsShow. Bean tools that derive a
     * property name from the getter and setter may therefore not pair them.
     */
    private boolean isShow;
    private int category;
    private int flag;
    private String recomWord;
    private int fansNum;
    private int highQualityOnline;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId2() {
        return id2;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public long getInRoomId() {
        return inRoomId;
    }

    public void setInRoomId(long inRoomId) {
        this.inRoomId = inRoomId;
    }

    public boolean isHasPsw() {
        return hasPsw;
    }

    public void setHasPsw(boolean hasPsw) {
        this.hasPsw = hasPsw;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRecomWord() {
        return recomWord;
    }

    public void setRecomWord(String recomWord) {
        this.recomWord = recomWord;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getHighQualityOnline() {
        return highQualityOnline;
    }

    public void setHighQualityOnline(int highQualityOnline) {
        this.highQualityOnline = highQualityOnline;
    }
}

/*
 * Carries the room's settings as one value: name, password, category, greeting, voice mode,
 * pattern, charm status and the seat-limit flag, with no checks and nothing derived.
 */
package com.garradex.miya.service.room.bean;

/**
 * What the owner sets for the room in one go.
 */
public class RoomSettingBean {
    /**
     * The three texts start empty, not null, so an untouched bean gives empty strings; their
     * setters store null as given, so that only holds until one is called.
     */
    private String roomName = "";
    private String roomPsw = "";
    /**
     * The int settings start at 0 and the flag at false until set; the class puts no range on any
     * of them.
     */
    private int roomCategory;
    private String roomGreeting = "";
    private int roomVoiceMode;
    private int roomPattern;
    private int roomCharmStatus;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean showChairLimit;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPsw() {
        return roomPsw;
    }

    public void setRoomPsw(String roomPsw) {
        this.roomPsw = roomPsw;
    }

    public int getRoomCategory() {
        return roomCategory;
    }

    public void setRoomCategory(int roomCategory) {
        this.roomCategory = roomCategory;
    }

    public String getRoomGreeting() {
        return roomGreeting;
    }

    public void setRoomGreeting(String roomGreeting) {
        this.roomGreeting = roomGreeting;
    }

    public int getRoomVoiceMode() {
        return roomVoiceMode;
    }

    public void setRoomVoiceMode(int roomVoiceMode) {
        this.roomVoiceMode = roomVoiceMode;
    }

    public int getRoomPattern() {
        return roomPattern;
    }

    public void setRoomPattern(int roomPattern) {
        this.roomPattern = roomPattern;
    }

    public int getRoomCharmStatus() {
        return roomCharmStatus;
    }

    public void setRoomCharmStatus(int roomCharmStatus) {
        this.roomCharmStatus = roomCharmStatus;
    }

    public boolean isShowChairLimit() {
        return showChairLimit;
    }

    public void setShowChairLimit(boolean showChairLimit) {
        this.showChairLimit = showChairLimit;
    }
}

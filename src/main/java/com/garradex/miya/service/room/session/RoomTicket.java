/*
 * Holds what is sent to enter a room: room id, password, rejoin flag, whom the player follows and
 * with what message, the mode name, an entry option and free parameters, plus two public
 * greet-message fields. The text setters turn null into an empty string, except setParams, which
 * stores its value as given.
 */
package com.garradex.miya.service.room.session;

/**
 * What the player asks for when entering a room: the room, its password and whom they follow in.
 */
public class RoomTicket {
    private long roomId;
    private String password = "";
    private boolean isRejoin;
    private int followType;
    private long followId;
    private String followName = "";
    private String followMsg = "";
    private String modeName = "";
    /**
     * Read with getmEnterRoomOpt and written with setEnterRoomOpt; 0 until set.
     */
    private int mEnterRoomOpt;
    private String params = "";
    /** Greet message extras as JSON, and the way the greet message brings the player in. */
    public String extra;
    /**
     * Public and without accessors, like extra; 0 until set.
     */
    public int enterRoomWay;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public boolean isRejoin() {
        return isRejoin;
    }

    public void setIsRejoin(boolean rejoin) {
        isRejoin = rejoin;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public long getFollowId() {
        return followId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
    }

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName == null ? "" : followName;
    }

    public String getFollowMsg() {
        return followMsg;
    }

    public void setFollowMsg(String followMsg) {
        this.followMsg = followMsg == null ? "" : followMsg;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName == null ? "" : modeName;
    }

    public int getmEnterRoomOpt() {
        return mEnterRoomOpt;
    }

    public void setEnterRoomOpt(int enterRoomOpt) {
        mEnterRoomOpt = enterRoomOpt;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Leaves out the password and the follow, mode and greet texts, so a logged ticket shows
        // only ids, flags, the option and params; e.g. room 5 rejoining, nothing else set, prints
        // "RoomTicket{roomId=5, isRejoin=true, followType=0, followId=0, enterRoomOpt=0,
        // params=}".
        return "RoomTicket{roomId=" + roomId + ", isRejoin=" + isRejoin + ", followType=" + followType
                + ", followId=" + followId + ", enterRoomOpt=" + mEnterRoomOpt + ", params=" + params + "}";
    }
}

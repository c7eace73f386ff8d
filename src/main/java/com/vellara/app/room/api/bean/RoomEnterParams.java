package com.vellara.app.room.api.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a room entry asks for: the room, who brought the player in and how. RoomEnterService fills
 * it and hands it to RoomActivity in its intent under {@link #EXTRA_KEY}.
 */
public class RoomEnterParams implements Parcelable {
    public static final String EXTRA_KEY = "room_enter_params";
    /** Entered to take a dispatched order (the dispatch room's chat room mode). */
    public static final int ENTER_TYPE_DISPATCH = 8;

    private long roomId;
    private int roomPattern;
    private boolean requestBack;
    private boolean jumpRoom;
    private int enterType;
    private int followType;
    private long followId;
    private String followName;
    private String modeName;
    private String followMsg;
    private String inviteInfo;
    private String params;
    private int enterRoomOpt;
    private Bundle extras;
    private String roomName;
    public GreetMessage greetMessage;

    public RoomEnterParams() {
    }

    protected RoomEnterParams(Parcel in) {
        roomId = in.readLong();
        roomPattern = in.readInt();
        requestBack = in.readInt() != 0;
        jumpRoom = in.readInt() != 0;
        enterType = in.readInt();
        followType = in.readInt();
        followId = in.readLong();
        followName = in.readString();
        modeName = in.readString();
        followMsg = in.readString();
        inviteInfo = in.readString();
        params = in.readString();
        enterRoomOpt = in.readInt();
        extras = in.readBundle(getClass().getClassLoader());
        greetMessage = (GreetMessage) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(roomPattern);
        dest.writeInt(requestBack ? 1 : 0);
        dest.writeInt(jumpRoom ? 1 : 0);
        dest.writeInt(enterType);
        dest.writeInt(followType);
        dest.writeLong(followId);
        dest.writeString(followName);
        dest.writeString(modeName);
        dest.writeString(followMsg);
        dest.writeString(inviteInfo);
        dest.writeString(params);
        dest.writeInt(enterRoomOpt);
        dest.writeBundle(extras);
        dest.writeSerializable(greetMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomEnterParams> CREATOR = new Creator<RoomEnterParams>() {
        @Override
        public RoomEnterParams createFromParcel(Parcel in) {
            return new RoomEnterParams(in);
        }

        @Override
        public RoomEnterParams[] newArray(int size) {
            return new RoomEnterParams[size];
        }
    };

    /** The params an intent carries, or empty params (room 0) when it has none. */
    public static RoomEnterParams fromIntent(Intent intent) {
        RoomEnterParams params = intent == null ? null : intent.getParcelableExtra(EXTRA_KEY);
        return params != null ? params : new RoomEnterParams();
    }

    /** The room's name when the entry knows it before the room answers (else null). */
    public String getRoomName() {
        return roomName;
    }

    /** A jump (not a plain entry) is not entered again after the app stops abnormally. */
    public boolean shouldClearExceptionRoom() {
        return jumpRoom;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getRoomPattern() {
        return roomPattern;
    }

    /** The room mode a caller asks for is the pattern the entry checks. */
    public void setRoomMode(int roomMode) {
        this.roomPattern = roomMode;
    }

    public boolean isRequestBack() {
        return requestBack;
    }

    public void setRequestBack(boolean requestBack) {
        this.requestBack = requestBack;
    }

    public boolean isJumpRoom() {
        return jumpRoom;
    }

    /** A room jumped to from another waits a moment before offering its game: the last room's game is still being left. */
    public boolean needDelay() {
        return jumpRoom;
    }

    public void setJumpRoom(boolean jumpRoom) {
        this.jumpRoom = jumpRoom;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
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
        this.followName = followName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getFollowMsg() {
        return followMsg;
    }

    public void setFollowMsg(String followMsg) {
        this.followMsg = followMsg;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    /** The params JSON a caller sets is what the room ticket sends as its params. */
    public String getParams() {
        return params;
    }

    public void setParamsJson(String params) {
        this.params = params;
    }

    public int getEnterRoomOpt() {
        return enterRoomOpt;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}

// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): a one-to-one message; the sender and the receiver each keep their own copy.
package com.tencent.imsdk.v2;

/**
 * The sender's and the receiver's copies share the same element objects, so changing an element
 * through one copy changes the other, unlike the real SDK, where each side holds its own message.
 * Only text, custom, image and sound elements and four send states exist here, fewer than the real
 * class defines.
 */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    String msgID;
    String sender;
    String nickName;
    String faceUrl;
    /** The other user of the chat: the receiver on the sender's copy, the sender on the receiver's. */
    String userID;
    long timestamp;
    long seq;
    boolean self;
    boolean read;
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    private int localCustomInt;
    private String localCustomData;

    /** The receiver's copy of a sent message. */
    V2TIMMessage copyForReceiver() {
        V2TIMMessage copy = new V2TIMMessage();
        copy.msgID = msgID;
        copy.sender = sender;
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.userID = sender;
        copy.timestamp = timestamp;
        copy.seq = seq;
        copy.self = false;
        copy.read = false;
        copy.status = V2TIM_MSG_STATUS_SEND_SUCC;
        copy.elemType = elemType;
        copy.textElem = textElem;
        copy.customElem = customElem;
        copy.imageElem = imageElem;
        copy.soundElem = soundElem;
        return copy;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }
}

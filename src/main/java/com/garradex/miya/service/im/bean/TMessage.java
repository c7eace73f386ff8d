package com.garradex.miya.service.im.bean;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Collections;

import proto.nano.IntimateProto;

/**
 * One IM chat message: the SDK message, whether a time label goes above it, and a note shown
 * in place of its text (such as a refused content).
 */
public class TMessage {
    /** Messages this far apart (seconds) get a time label between them. */
    private static final long TIME_GAP = 300;

    public V2TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TMessage(V2TIMMessage message) {
        this.message = message;
    }

    public V2TIMMessage getMessage() {
        return message;
    }

    /** A time label shows when there is no previous message or it is older than five minutes. */
    public void setHasTime(TMessage previous) {
        hasTime = previous == null || message.getTimestamp() - previous.message.getTimestamp() > TIME_GAP;
    }

    public boolean hasTime() {
        return hasTime;
    }

    /** Deletes the message from this device's copy of the chat. */
    public void remove() {
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message), null);
    }

    /** A message made by the app itself rather than one of the IM SDK. */
    public boolean isMiYaMsg() {
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The text the chat list shows for the message. */
    public String getSummary() {
        return desc != null ? desc : "";
    }

    /** The payload of a custom element, as JSON. */
    public static String encodeCustomElemData(IntimateProto.CustomElem elem) {
        return new Gson().toJson(elem);
    }
}

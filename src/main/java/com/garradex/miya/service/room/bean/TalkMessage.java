/*
 * Holds one chat message: its ids, type, text, flags, time and sender name as plain fields, and
 * its extra data as a TalkBean. getOptions turns that bean into JSON bytes and toBuild reads it
 * back from JSON text, so the two form the bean's round trip. content and name are never null,
 * since both start empty and their setters turn null into an empty string.
 */
package com.garradex.miya.service.room.bean;

import com.google.gson.Gson;

/**
 * One message of the room chat. Its TalkBean travels to the server as the chat options, in JSON.
 */
public class TalkMessage {
    private long id;
    private int type;
    private String content = "";
    private TalkBean data;
    private long flags;
    private long flags2;
    private long id2;
    private String localId = "";
    private long timestamp;
    private String name = "";
    private int intoType;

    /**
     * Only the id is set; the other fields keep their defaults, which are 0, empty text or null
     * data.
     */
    public TalkMessage(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public TalkBean getData() {
        return data;
    }

    public void setData(TalkBean data) {
        this.data = data;
    }

    /** The bean as the chat options; null without a bean. */
    public byte[] getOptions() {
        // Builds a fresh byte array from the bean's JSON on each call, with the default charset of
        // String.getBytes().
        return data == null ? null : data.toJson().getBytes();
    }

    /** Takes the bean from the options' JSON; a blank or unreadable text leaves no bean. */
    public void toBuild(String options) {
        try {
            // Gson reports unreadable JSON with a runtime exception; catching it also drops any
            // bean set before.
            data = new Gson().fromJson(options, TalkBean.class);
        } catch (RuntimeException e) {
            data = null;
        }
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getFlags2() {
        return flags2;
    }

    public void setFlags2(long flags2) {
        this.flags2 = flags2;
    }

    public long getId2() {
        return id2;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public String getLocalId() {
        return localId;
    }

    /**
     * Unlike content and name, null is stored here as given.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getIntoType() {
        return intoType;
    }

    public void setIntoType(int intoType) {
        this.intoType = intoType;
    }
}

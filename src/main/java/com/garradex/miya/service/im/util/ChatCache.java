package com.garradex.miya.service.im.util;

/**
 * Layout state shared by the messages of the open chat.
 */
public class ChatCache {
    private static final ChatCache INSTANCE = new ChatCache();
    private int leftMargin;

    public static ChatCache getInstance() {
        return INSTANCE;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }
}

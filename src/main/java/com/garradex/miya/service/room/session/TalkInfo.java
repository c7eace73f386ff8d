package com.garradex.miya.service.room.session;

import com.garradex.miya.service.room.bean.TalkMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of the room: the newest messages the server gave on entering, and those shown since.
 */
public class TalkInfo {
    private final List<TalkMessage> mHistory = new ArrayList<>();

    public synchronized void addRecentMsg(List<TalkMessage> messages) {
        mHistory.addAll(0, messages);
    }

    public synchronized void addHistoryMsg(TalkMessage message) {
        mHistory.add(message);
    }

    public synchronized void clearHistoryMsg() {
        mHistory.clear();
    }
}

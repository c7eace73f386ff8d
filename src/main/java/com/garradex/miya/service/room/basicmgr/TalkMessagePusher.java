package com.garradex.miya.service.room.basicmgr;

import android.os.Handler;
import android.os.Looper;

import com.garradex.miya.service.room.bean.TalkMessage;
import com.dalvenix.core.EventBus;

/**
 * Hands chat messages to the room screen in the order they came, from the room worker's looper.
 */
public class TalkMessagePusher extends Handler {
    public TalkMessagePusher(Looper looper) {
        super(looper);
    }

    public void sendMessage(final TalkMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                EventBus.post(message);
            }
        });
    }
}

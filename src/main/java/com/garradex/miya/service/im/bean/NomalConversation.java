package com.garradex.miya.service.im.bean;

import com.tencent.imsdk.v2.V2TIMConversation;

/**
 * A one-to-one conversation of the IM SDK.
 */
public class NomalConversation extends Conversation {
    private final V2TIMConversation conversation;

    public NomalConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }
}

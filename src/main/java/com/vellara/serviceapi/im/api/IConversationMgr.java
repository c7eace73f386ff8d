package com.vellara.serviceapi.im.api;

import com.garradex.miya.service.im.bean.Conversation;

/**
 * Finds and pins the conversation with one user, by the user's id.
 */
public interface IConversationMgr {
    /** The known conversation with userId, or null. */
    Conversation getConversation(String userId);

    void setPinned(String userId, boolean pinned);
}

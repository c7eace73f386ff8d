package com.garradex.miya.service.im.basicmgr;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * The chat messages of the logged-in user: new messages as they arrive, and deleting a chat.
 */
public interface IChatMessageCtrl {
    /** Deletes the chat with userId and its messages from this device. */
    void deleteLocalMessage(long userId, V2TIMCallback callback);
}

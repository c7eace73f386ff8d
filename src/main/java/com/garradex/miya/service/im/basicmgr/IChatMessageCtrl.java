package com.garradex.miya.service.im.basicmgr;

import com.garradex.miya.service.im.callback.IMessageCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * The chat messages of the logged-in user: new messages as they arrive, and deleting a chat.
 */
public interface IChatMessageCtrl {
    /** Deletes the chat with userId and its messages from this device. */
    void deleteLocalMessage(long userId, V2TIMCallback callback);

    /** Sends the message from the logged-in user to the user toId. */
    void sendMessage(long toId, V2TIMMessage message, IMessageCallBack callBack);
}

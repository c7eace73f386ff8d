/*
 * Connects the app's chat to the IM SDK's message manager. A listener added in the constructor
 * handles incoming messages. deleteLocalMessage clears a chat's history, then its read status and
 * conversation. sendMessage forwards the send result to the caller's callback.
 */
package com.garradex.miya.service.im.basicmgr;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.IImSession;
import com.garradex.miya.service.im.callback.IMessageCallBack;
import com.garradex.miya.service.im.event.ImEvent;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

/**
 * The chat messages of the logged-in user: each new message counts as unread for its sender
 * (unless that chat is open) and is posted as ImEvent.TIMMessageEvent.
 */
public class ChatMessageCtrl implements IChatMessageCtrl {
    private final IImSession mSession;

    public ChatMessageCtrl(IImSession session) {
        mSession = session;
        // Each instance adds its own listener, so every further instance would count and post each
        // message again.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // The sender is the IM user id string, parsed as the app's numeric user id.
                long sender = Long.parseLong(msg.getSender());
                ((IImService) ServiceCenter.get(IImService.class)).getIImBasicMgr().getLocalReadStatusCtrl().onNewMessage(sender);
                EventBus.post(new ImEvent.TIMMessageEvent(msg, sender));
            }
        });
    }

    @Override
    public void deleteLocalMessage(final long userId, final V2TIMCallback callback) {
        // History is cleared first. Only on success are the read status and the conversation
        // removed, so a failure leaves the chat whole.
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(String.valueOf(userId), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ((IImService) ServiceCenter.get(IImService.class)).getIImBasicMgr().getLocalReadStatusCtrl().delete(userId);
                // The caller's callback gets the result of this last step. The prefix c2c_
                // followed by the id names the one-to-one conversation.
                V2TIMManager.getConversationManager().deleteConversation("c2c_" + userId, callback);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    @Override
    public void sendMessage(long toId, V2TIMMessage message, final IMessageCallBack callBack) {
        // Sent to one user, with no group and default priority. It is not limited to online users
        // and carries no offline push info. Progress reports are ignored.
        V2TIMManager.getMessageManager().sendMessage(message, String.valueOf(toId), null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        callBack.onSuccess(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(code, desc);
                    }
                });
    }
}

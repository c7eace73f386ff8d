// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): makes, sends, lists and deletes one-to-one messages; a sent message is kept for the sender and for the receiver, who finds it (unread) at login.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every call takes V2TIMCloud.LOCK and checks the login first. It then works on the logged-in
 * user's stored history and reports changed conversations through V2TIMCloud.notifyConversations.
 * Results go back through V2TIMCloud's fail and succeed helpers, and listener events are handed to
 * V2TIMCloud.post. Nothing here reaches a server, unlike the real SDK, which also delivers group
 * messages.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !V2TIMCloud.MESSAGE_LISTENERS.contains(listener)) {
            V2TIMCloud.MESSAGE_LISTENERS.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMCloud.MESSAGE_LISTENERS.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(data);
        return message;
    }

    /** An image message; the file stays where it is (this cloud keeps no copies). */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /** A voice message of duration seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        message.soundElem = new V2TIMSoundElem(soundPath, duration);
        return message;
    }

    /**
     * Sends to one user (groups are not kept). A message for online users only (such as "typing")
     * is not stored, and reaches nobody unless the receiver is the sender. Returns the message id,
     * or null when the message is refused.
     */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        // priority and offlinePushInfo are ignored here, while the real SDK passes them to its
        // server for delivery priority and offline pushes.
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && (message == null || receiver == null || receiver.isEmpty()
                    || (groupID != null && !groupID.isEmpty()))) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                if (message != null) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                }
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return null;
            }
            String sender = V2TIMCloud.loginUser;
            V2TIMUserFullInfo profile = V2TIMCloud.PROFILES.get(sender);
            message.seq = V2TIMCloud.nextSeq();
            message.msgID = sender + "-" + message.seq + "-" + System.currentTimeMillis();
            message.sender = sender;
            message.nickName = profile == null ? null : profile.getNickName();
            message.faceUrl = profile == null ? null : profile.getFaceUrl();
            message.userID = receiver;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.self = true;
            message.read = true;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            final V2TIMMessage forReceiver = message.copyForReceiver();
            boolean toSelf = receiver.equals(sender);
            if (!onlineUserOnly) {
                boolean created = V2TIMCloud.store(sender, message, false);
                List<String> peers = Collections.singletonList(receiver);
                V2TIMCloud.notifyConversations(sender, created ? peers : Collections.<String>emptyList(),
                        created ? Collections.<String>emptyList() : peers);
                if (!toSelf) {
                    V2TIMCloud.store(receiver, forReceiver, true);
                }
            }
            if (callback != null) {
                V2TIMCloud.post(new Runnable() {
                    @Override
                    public void run() {
                        // A single progress report of 100 comes before success, whatever the
                        // element type, while the real SDK reports upload progress step by step
                        // for media messages.
                        callback.onProgress(100);
                        callback.onSuccess(message);
                    }
                });
            }
            if (toSelf) {
                V2TIMCloud.post(new Runnable() {
                    @Override
                    public void run() {
                        for (V2TIMAdvancedMsgListener listener : V2TIMCloud.MESSAGE_LISTENERS) {
                            listener.onRecvNewMessage(forReceiver);
                        }
                    }
                });
            }
            return message.msgID;
        }
    }

    /** Up to count messages older than lastMsg (the newest when it is null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && (userID == null || userID.isEmpty() || count <= 0)) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            List<V2TIMMessage> history = V2TIMCloud.history(V2TIMCloud.loginUser, userID);
            List<V2TIMMessage> page = new ArrayList<>();
            for (int i = history.size() - 1; i >= 0 && page.size() < count; i--) {
                V2TIMMessage m = history.get(i);
                if (lastMsg == null || m.seq < lastMsg.seq) {
                    page.add(m);
                }
            }
            V2TIMCloud.succeed(callback, page);
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            String owner = V2TIMCloud.loginUser;
            if (error == 0 && V2TIMCloud.conversation(owner, userID, false) == null) {
                error = V2TIMCloud.ERR_NOT_FOUND;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            for (V2TIMMessage m : V2TIMCloud.history(owner, userID)) {
                m.read = true;
            }
            V2TIMCloud.afterRemoval(owner, userID);
            V2TIMCloud.succeed(callback);
            V2TIMCloud.notifyConversations(owner, Collections.<String>emptyList(), Collections.singletonList(userID));
        }
    }

    /** Deletes the logged-in user's copies of these messages. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && (messages == null || messages.isEmpty())) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            String owner = V2TIMCloud.loginUser;
            List<String> peers = new ArrayList<>();
            for (V2TIMMessage gone : messages) {
                if (gone == null || gone.userID == null) {
                    continue;
                }
                Iterator<V2TIMMessage> it = V2TIMCloud.history(owner, gone.userID).iterator();
                while (it.hasNext()) {
                    V2TIMMessage m = it.next();
                    if (m.msgID != null && m.msgID.equals(gone.msgID)) {
                        it.remove();
                        m.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                        if (!peers.contains(gone.userID)) {
                            peers.add(gone.userID);
                        }
                    }
                }
            }
            for (String peer : peers) {
                V2TIMCloud.afterRemoval(owner, peer);
            }
            V2TIMCloud.succeed(callback);
            V2TIMCloud.notifyConversations(owner, Collections.<String>emptyList(), peers);
        }
    }

    /** Empties the logged-in user's copy of the chat with userID; the conversation stays. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && (userID == null || userID.isEmpty())) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            String owner = V2TIMCloud.loginUser;
            V2TIMCloud.history(owner, userID).clear();
            V2TIMCloud.afterRemoval(owner, userID);
            V2TIMCloud.succeed(callback);
            V2TIMCloud.notifyConversations(owner, Collections.<String>emptyList(), Collections.singletonList(userID));
        }
    }
}

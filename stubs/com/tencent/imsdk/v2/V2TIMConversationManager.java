// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): the logged-in user's conversation list over the in-memory cloud.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !V2TIMCloud.CONVERSATION_LISTENERS.contains(listener)) {
            V2TIMCloud.CONVERSATION_LISTENERS.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMCloud.CONVERSATION_LISTENERS.remove(listener);
    }

    /** nextSeq is the position to start from (0 for the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && (nextSeq < 0 || count <= 0)) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            List<V2TIMConversation> all = V2TIMCloud.sortedConversations(V2TIMCloud.loginUser);
            // Here nextSeq is a plain list index, e.g. nextSeq 0 with count 20 gives entries 0 to
            // 19 and a next value of 20, while the IM SDK treats it as a cursor handed back by
            // getNextSeq.
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(all.size(), from + count);
            List<V2TIMConversation> page = new ArrayList<>(all.subList(from, to));
            V2TIMCloud.succeed(callback, new V2TIMConversationResult(to, to >= all.size(), page));
        }
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            V2TIMConversation conversation = null;
            if (error == 0) {
                String peer = V2TIMCloud.peerOf(conversationID);
                conversation = peer == null ? null : V2TIMCloud.conversation(V2TIMCloud.loginUser, peer, false);
                if (conversation == null) {
                    error = V2TIMCloud.ERR_NOT_FOUND;
                }
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            V2TIMCloud.succeed(callback, V2TIMCloud.snapshot(conversation));
        }
    }

    /** Removes the conversation and the logged-in user's copy of its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            String peer = V2TIMCloud.peerOf(conversationID);
            if (error == 0 && (peer == null || V2TIMCloud.conversation(V2TIMCloud.loginUser, peer, false) == null)) {
                error = V2TIMCloud.ERR_NOT_FOUND;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            V2TIMCloud.removeConversation(V2TIMCloud.loginUser, peer);
            V2TIMCloud.succeed(callback);
            V2TIMCloud.notifyConversations(V2TIMCloud.loginUser, Collections.<String>emptyList(), Collections.<String>emptyList());
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            String peer = V2TIMCloud.peerOf(conversationID);
            V2TIMConversation conversation = error != 0 || peer == null ? null
                    : V2TIMCloud.conversation(V2TIMCloud.loginUser, peer, false);
            if (error == 0 && conversation == null) {
                error = V2TIMCloud.ERR_NOT_FOUND;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            conversation.pinned = isPinned;
            V2TIMCloud.succeed(callback);
            V2TIMCloud.notifyConversations(V2TIMCloud.loginUser, Collections.<String>emptyList(), Collections.singletonList(peer));
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            V2TIMCloud.succeed(callback, V2TIMCloud.totalUnread(V2TIMCloud.loginUser));
        }
    }
}

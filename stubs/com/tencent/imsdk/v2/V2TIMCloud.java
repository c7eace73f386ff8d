// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): the in-memory "cloud" that keeps every user's conversations and messages for the run, and the session of the one logged-in user.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class V2TIMCloud {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_FOUND = 6022;

    static final Object LOCK = new Object();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String C2C_PREFIX = "c2c_";

    static boolean initialized;
    static V2TIMSDKListener sdkListener;
    static String loginUser;
    static final Map<String, V2TIMUserFullInfo> PROFILES = new HashMap<>();
    /** owner, then chat partner, then the owner's conversation with that partner. */
    private static final Map<String, Map<String, V2TIMConversation>> CONVERSATIONS = new HashMap<>();
    /** owner, then chat partner, then the owner's copies of their messages, oldest first. */
    private static final Map<String, Map<String, List<V2TIMMessage>>> MESSAGES = new HashMap<>();
    static final List<V2TIMConversationListener> CONVERSATION_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> MESSAGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static long lastSeq;

    private V2TIMCloud() {
    }

    static String conversationID(String userID) {
        return C2C_PREFIX + userID;
    }

    static String peerOf(String conversationID) {
        return conversationID != null && conversationID.startsWith(C2C_PREFIX) && conversationID.length() > C2C_PREFIX.length()
                ? conversationID.substring(C2C_PREFIX.length()) : null;
    }

    static long nextSeq() {
        return ++lastSeq;
    }

    static void post(Runnable event) {
        MAIN.post(event);
    }

    /** 0 when a user is logged in, else the error to report. Call under LOCK. */
    static int loginError() {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        return loginUser == null ? ERR_NOT_LOGGED_IN : 0;
    }

    static void succeed(final V2TIMCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }

    static <T> void succeed(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    static <T> void fail(final V2TIMValueCallback<T> callback, final int code, final String desc) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }

    static String describe(int code) {
        switch (code) {
            case ERR_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_NOT_FOUND:
                return "not found";
            default:
                return "invalid parameters";
        }
    }

    /** The owner's conversation with peer, made when create is set. Call under LOCK. */
    static V2TIMConversation conversation(String owner, String peer, boolean create) {
        Map<String, V2TIMConversation> byPeer = CONVERSATIONS.get(owner);
        if (byPeer == null) {
            if (!create) {
                return null;
            }
            byPeer = new LinkedHashMap<>();
            CONVERSATIONS.put(owner, byPeer);
        }
        V2TIMConversation conversation = byPeer.get(peer);
        if (conversation == null && create) {
            conversation = new V2TIMConversation(peer);
            byPeer.put(peer, conversation);
        }
        return conversation;
    }

    static void removeConversation(String owner, String peer) {
        Map<String, V2TIMConversation> byPeer = CONVERSATIONS.get(owner);
        if (byPeer != null) {
            byPeer.remove(peer);
        }
        Map<String, List<V2TIMMessage>> history = MESSAGES.get(owner);
        if (history != null) {
            history.remove(peer);
        }
    }

    /** The owner's messages with peer, oldest first. Call under LOCK. */
    static List<V2TIMMessage> history(String owner, String peer) {
        Map<String, List<V2TIMMessage>> byPeer = MESSAGES.get(owner);
        if (byPeer == null) {
            byPeer = new HashMap<>();
            MESSAGES.put(owner, byPeer);
        }
        List<V2TIMMessage> list = byPeer.get(peer);
        if (list == null) {
            list = new ArrayList<>();
            byPeer.put(peer, list);
        }
        return list;
    }

    /** Adds a message to the owner's copy of the chat and moves the conversation on. Call under LOCK. */
    static boolean store(String owner, V2TIMMessage message, boolean unread) {
        boolean created = conversation(owner, message.userID, false) == null;
        V2TIMConversation conversation = conversation(owner, message.userID, true);
        history(owner, message.userID).add(message);
        conversation.lastMessage = message;
        if (unread) {
            conversation.unreadCount++;
        }
        return created;
    }

    /** After a message leaves the owner's copy of the chat. Call under LOCK. */
    static void afterRemoval(String owner, String peer) {
        V2TIMConversation conversation = conversation(owner, peer, false);
        if (conversation == null) {
            return;
        }
        List<V2TIMMessage> list = history(owner, peer);
        conversation.lastMessage = list.isEmpty() ? null : list.get(list.size() - 1);
        int unread = 0;
        for (V2TIMMessage m : list) {
            if (!m.self && !m.read) {
                unread++;
            }
        }
        conversation.unreadCount = unread;
    }

    /** A copy for the app, with the partner's current profile. Call under LOCK. */
    static V2TIMConversation snapshot(V2TIMConversation conversation) {
        V2TIMConversation copy = conversation.copy();
        V2TIMUserFullInfo profile = PROFILES.get(conversation.userID);
        // The name falls back from nickname to user ID only, since this stub keeps no friend
        // remark, which the IM SDK shows ahead of the nickname.
        copy.showName = profile == null || profile.getNickName() == null ? conversation.userID : profile.getNickName();
        copy.faceUrl = profile == null ? null : profile.getFaceUrl();
        return copy;
    }

    /** The owner's conversations, pinned first, then the latest message first. Call under LOCK. */
    static List<V2TIMConversation> sortedConversations(String owner) {
        List<V2TIMConversation> list = new ArrayList<>();
        Map<String, V2TIMConversation> byPeer = CONVERSATIONS.get(owner);
        if (byPeer != null) {
            for (V2TIMConversation c : byPeer.values()) {
                list.add(snapshot(c));
            }
        }
        Collections.sort(list, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation a, V2TIMConversation b) {
                if (a.pinned != b.pinned) {
                    return a.pinned ? -1 : 1;
                }
                long sa = a.lastMessage == null ? 0 : a.lastMessage.seq;
                long sb = b.lastMessage == null ? 0 : b.lastMessage.seq;
                return Long.compare(sb, sa);
            }
        });
        return list;
    }

    static long totalUnread(String owner) {
        long total = 0;
        Map<String, V2TIMConversation> byPeer = CONVERSATIONS.get(owner);
        if (byPeer != null) {
            for (V2TIMConversation c : byPeer.values()) {
                total += c.unreadCount;
            }
        }
        return total;
    }

    /** Tells the listeners that these conversations of the logged-in user are new or changed. Call under LOCK. */
    static void notifyConversations(String owner, List<String> createdPeers, List<String> changedPeers) {
        if (owner == null || !owner.equals(loginUser)) {
            return;
        }
        final List<V2TIMConversation> created = new ArrayList<>();
        final List<V2TIMConversation> changed = new ArrayList<>();
        for (String peer : createdPeers) {
            V2TIMConversation c = conversation(owner, peer, false);
            if (c != null) {
                created.add(snapshot(c));
            }
        }
        for (String peer : changedPeers) {
            V2TIMConversation c = conversation(owner, peer, false);
            if (c != null) {
                changed.add(snapshot(c));
            }
        }
        final long total = totalUnread(owner);
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMConversationListener listener : CONVERSATION_LISTENERS) {
                    if (!created.isEmpty()) {
                        listener.onNewConversation(created);
                    }
                    if (!changed.isEmpty()) {
                        listener.onConversationChanged(changed);
                    }
                    listener.onTotalUnreadMessageCountChanged(total);
                }
            }
        });
    }
}

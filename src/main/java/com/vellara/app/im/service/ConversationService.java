/*
 * Keeps a map from user ID to the newest SDK conversation; the SDK listener registered on start
 * fills it, and logout empties it. Each listener callback merges the changed conversations into
 * the map, then posts every conversation in the map, wrapped, on the event bus. Lookups read the
 * map first and fall back to the IM session's list. Pinning goes straight to the SDK and only logs
 * how it ended.
 */
package com.vellara.app.im.service;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.Conversation;
import com.garradex.miya.service.im.bean.NomalConversation;
import com.garradex.miya.service.im.event.ImEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.vellara.serviceapi.im.api.IConversationMgr;
import com.vellara.serviceapi.im.api.IConversationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations of the logged-in user as the IM SDK last reported them (else as the IM
 * session holds them), and pinning one; each change is posted as
 * ImEvent.FlushFriendConversationEvent with the conversations known.
 */
public class ConversationService extends BaseService implements IConversationService, IConversationMgr {
    /**
     * Keyed by the conversation's user ID, so a later report about the same user replaces the
     * earlier one.
     */
    private final Map<String, V2TIMConversation> latest = new ConcurrentHashMap<>();

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        // One listener serves both new and changed conversations, since update merges them in the
        // same way.
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                update(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                update(conversationList);
            }
        });
    }

    private void update(List<V2TIMConversation> changed) {
        for (V2TIMConversation conversation : changed) {
            latest.put(conversation.getUserID(), conversation);
        }
        // The event carries every known conversation, not only the changed ones; for example, with
        // A and B known, a change to B posts a list of two.
        List<Conversation> list = new ArrayList<>();
        for (V2TIMConversation conversation : latest.values()) {
            list.add(new NomalConversation(conversation));
        }
        EventBus.post(new ImEvent.FlushFriendConversationEvent(list, true));
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Emptying the map keeps one account's conversations from being returned after another
        // account logs in.
        latest.clear();
    }

    @Override
    public IConversationMgr getIConversationMgr() {
        return this;
    }

    @Override
    public Conversation getConversation(String userId) {
        // The map comes first because it holds the SDK's latest report; the result is null if
        // neither the map nor the session has the user.
        V2TIMConversation known = latest.get(userId);
        if (known != null) {
            return new NomalConversation(known);
        }
        for (V2TIMConversation conversation : ServiceCenter.get(IImService.class).getIImSession().getIMConversationList()) {
            if (conversation.getUserID().equals(userId)) {
                return new NomalConversation(conversation);
            }
        }
        return null;
    }

    @Override
    public void setPinned(final String userId, boolean pinned) {
        // The SDK names a one-to-one conversation "c2c_" plus the user ID; the outcome is only
        // logged, so the caller learns nothing of a failure.
        V2TIMManager.getConversationManager().pinConversation("c2c_" + userId, pinned, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log2.info("im_log", "pinned " + userId);
            }

            @Override
            public void onError(int code, String desc) {
                Log2.info("im_log", "pin " + userId + " failed: " + code + " " + desc);
            }
        });
    }
}

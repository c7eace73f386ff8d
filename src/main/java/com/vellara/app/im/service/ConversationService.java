package com.vellara.app.im.service;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.Conversation;
import com.garradex.miya.service.im.bean.NomalConversation;
import com.garradex.miya.service.im.event.ImEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.vellara.serviceapi.im.api.IConversationMgr;
import com.vellara.serviceapi.im.api.IConversationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations the IM session holds, and pinning one; a change is posted as
 * ImEvent.FlushFriendConversationEvent with the session's conversations.
 */
public class ConversationService extends BaseService implements IConversationService, IConversationMgr {

    @Override
    public IConversationMgr getIConversationMgr() {
        return this;
    }

    @Override
    public Conversation getConversation(String userId) {
        for (V2TIMConversation conversation : ServiceCenter.get(IImService.class).getIImSession().getIMConversationList()) {
            if (conversation.getUserID().equals(userId)) {
                return new NomalConversation(conversation);
            }
        }
        return null;
    }

    @Override
    public void setPinned(final String userId, boolean pinned) {
        V2TIMManager.getConversationManager().pinConversation("c2c_" + userId, pinned, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                List<Conversation> list = new ArrayList<>();
                for (V2TIMConversation conversation : ServiceCenter.get(IImService.class).getIImSession().getIMConversationList()) {
                    list.add(new NomalConversation(conversation));
                }
                EventBus.post(new ImEvent.FlushFriendConversationEvent(list, true));
            }

            @Override
            public void onError(int code, String desc) {
                Log2.info("im_log", "pin " + userId + " failed: " + code + " " + desc);
            }
        });
    }
}

package com.garradex.miya.service.im.basicmgr;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImSession;
import com.garradex.miya.service.im.bean.SysMsgBean;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.user.IUserService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kerry.data.SharedData;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The system messages of the IM page: custom messages from the system account, each one's data
 * {"sysMsg": {...}} (a SysMsgBean as JSON). When the conversation with the system account changes
 * (at IM login, or a new message), its messages are read into the session and its unread count is
 * kept as SYSTEM_MESSAGE_COUNT of the user, the message centre's red point.
 */
public class SystemMessageCtrl implements ISystemMessageCtrl {
    /** The IM account the system messages come from. */
    public static final String SYSTEM_ACCOUNT = "10000";
    private static final int MAX_MESSAGES = 100;

    private final IImSession mSession;

    private static final class Payload {
        SysMsgBean sysMsg;
    }

    public SystemMessageCtrl(IImSession session) {
        mSession = session;
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                onConversations(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                onConversations(conversationList);
            }
        });
    }

    /** The IM page shows the system messages the session holds for this login. */
    @Override
    public void start() {
        EventBus.post(new ImEvent.SystemMsgEvent());
    }

    @Override
    public void setRead() {
        SharedData.getInstance().putInt(countKey(), 0);
        V2TIMManager.getMessageManager().markC2CMessageAsRead(SYSTEM_ACCOUNT, null);
        EventBus.post(new ImEvent.SystemMsgEvent());
    }

    private static String countKey() {
        return "SYSTEM_MESSAGE_COUNT" + ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
    }

    private void onConversations(List<V2TIMConversation> conversations) {
        for (final V2TIMConversation conversation : conversations) {
            if (!SYSTEM_ACCOUNT.equals(conversation.getUserID())) {
                continue;
            }
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(SYSTEM_ACCOUNT, MAX_MESSAGES, null,
                    new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> messages) {
                            List<SysMsgBean> list = new ArrayList<>();
                            // The history comes newest first; the session keeps them oldest first.
                            for (int i = messages.size() - 1; i >= 0; i--) {
                                SysMsgBean bean = parse(messages.get(i));
                                if (bean != null) {
                                    list.add(bean);
                                }
                            }
                            mSession.setSysMsgList(list);
                            SharedData.getInstance().putInt(countKey(), conversation.getUnreadCount());
                            EventBus.post(new ImEvent.SystemMsgEvent());
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
        }
    }

    private static SysMsgBean parse(V2TIMMessage message) {
        if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM || message.getCustomElem() == null) {
            return null;
        }
        try {
            Payload payload = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), Payload.class);
            return payload == null ? null : payload.sysMsg;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

package com.vellara.app.im.msg;

import com.garradex.miya.service.im.bean.CustomMessage;
import com.garradex.miya.service.im.bean.TMessage;
import com.garradex.miya.service.im.bean.TextMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Wraps an SDK message in the chat message of its kind; null for a kind the chat does not show.
 */
public final class MessageFactory {
    private MessageFactory() {
    }

    public static TMessage getMessage(V2TIMMessage message) {
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return new TextMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return new CustomMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return new ImageMessage(message);
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return new VoiceMessage(message);
            default:
                return null;
        }
    }
}

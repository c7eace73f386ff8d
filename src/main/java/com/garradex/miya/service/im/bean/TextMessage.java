package com.garradex.miya.service.im.bean;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A text chat message.
 */
public class TextMessage extends TMessage {

    public TextMessage(V2TIMMessage message) {
        super(message);
    }

    public TextMessage(CharSequence text) {
        super(V2TIMManager.getMessageManager().createTextMessage(text.toString()));
    }

    @Override
    public String getSummary() {
        return getDesc() != null ? getDesc() : message.getTextElem().getText();
    }
}

package com.vellara.app.im.ui.chat.bean;

import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A time label row of the chat list, above the message it dates.
 */
public class TimeMessage extends TMessage {
    public TimeMessage(V2TIMMessage dated) {
        super(dated);
    }
}

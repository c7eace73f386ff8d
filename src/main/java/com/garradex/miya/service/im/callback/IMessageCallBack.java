package com.garradex.miya.service.im.callback;

import com.tencent.imsdk.v2.V2TIMMessage;

/** The result of sending a chat message: the message as sent, or the IM error. */
public interface IMessageCallBack {
    void onError(int code, String desc);

    void onSuccess(V2TIMMessage message);
}

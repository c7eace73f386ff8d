package com.vellara.app.im.msg;

import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A message synced from another device of this account.
 */
public class SyncMessage extends TMessage {
    public SyncMessage(V2TIMMessage message) {
        super(message);
    }
}

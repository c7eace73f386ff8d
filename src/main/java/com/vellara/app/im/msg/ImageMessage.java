package com.vellara.app.im.msg;

import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * An image chat message.
 */
public class ImageMessage extends TMessage {

    public ImageMessage(V2TIMMessage message) {
        super(message);
    }

    /** isOri: the original file is sent (this cloud always keeps the file as picked). */
    public ImageMessage(String path, boolean isOri) {
        super(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}

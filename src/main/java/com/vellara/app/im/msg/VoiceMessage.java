package com.vellara.app.im.msg;

import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A voice chat message.
 */
public class VoiceMessage extends TMessage {

    public VoiceMessage(V2TIMMessage message) {
        super(message);
    }

    /** duration: as the audio panel measures it, in seconds. */
    public VoiceMessage(String path, long duration) {
        super(V2TIMManager.getMessageManager().createSoundMessage(path, (int) duration));
    }

    @Override
    public String getSummary() {
        return "[语音] " + message.getSoundElem().getDuration() + "\"";
    }
}

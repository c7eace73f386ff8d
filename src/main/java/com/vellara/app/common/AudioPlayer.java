package com.vellara.app.common;

import com.vellara.app.hall.hall.yule.customview.orderVoice.HallOrderVoicePlayManager;

/** The voice clip playing in the app (through HallOrderVoicePlayManager), by its url. */
public final class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying(String url) {
        return HallOrderVoicePlayManager.getInstance().isPlaying(url);
    }

    /** Stops the clip at url if it is the one playing. */
    public void release(String url) {
        if (isPlaying(url)) {
            HallOrderVoicePlayManager.getInstance().stop();
        }
    }
}

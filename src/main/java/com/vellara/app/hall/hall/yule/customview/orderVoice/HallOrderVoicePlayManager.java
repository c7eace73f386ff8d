package com.vellara.app.hall.hall.yule.customview.orderVoice;

import android.media.MediaPlayer;

import com.dalvenix.core.log.Log2;

/**
 * Plays one order or skill voice clip at a time: a new clip stops the one playing, whose callback
 * is not told; the clip's callback hears when it ends or fails.
 */
public final class HallOrderVoicePlayManager {
    public interface PlaybackCallback {
        void onComplete();

        void onError();
    }

    /** The callback under the names the skill certification view uses. */
    public interface OnPlayListener extends PlaybackCallback {
        void onPlayFinish();

        void onPlayError();

        @Override
        default void onComplete() {
            onPlayFinish();
        }

        @Override
        default void onError() {
            onPlayError();
        }
    }

    private static final HallOrderVoicePlayManager INSTANCE = new HallOrderVoicePlayManager();
    private MediaPlayer player;
    private String playingUrl;

    public static HallOrderVoicePlayManager getInstance() {
        return INSTANCE;
    }

    /** Plays the clip at url; the key names the clip for the caller. */
    public void play(String key, String url, final PlaybackCallback callback) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        playingUrl = url;
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnCompletionListener(p -> {
            finish(mp);
            if (callback != null) callback.onComplete();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            finish(mp);
            if (callback != null) callback.onError();
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            Log2.warn("HallOrderVoicePlayManager", "play " + url + ": " + e);
            finish(mp);
            if (callback != null) callback.onError();
        }
    }

    /** Whether the clip at url is the one playing. */
    public boolean isPlaying(String url) {
        return player != null && url != null && url.equals(playingUrl);
    }

    public void stop() {
        if (player != null) {
            finish(player);
        }
    }

    private void finish(MediaPlayer mp) {
        if (player == mp) {
            player = null;
            playingUrl = null;
        }
        mp.release();
    }
}

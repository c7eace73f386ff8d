// Stand-in for Tencent GME's accompaniment control (not served): keeps the track's clock (play, pause, seek, loops) and reports its end; it sounds nothing.
package com.tencent.TMG;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.File;

public final class ITMGAudioEffectCtrl {
    private final ITMGContext context;
    private String path;
    private long durationMs;
    /** Loops left to play; 0 or less plays until stopped. */
    private int loops;
    private boolean playing;
    private long startedAt;
    private long playedBeforeStart;
    private int volume = 100;
    private int voiceType;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish(0);
        }
    };

    ITMGAudioEffectCtrl(ITMGContext context) {
        this.context = context;
    }

    public int SetAccompanyVolume(int volume) {
        // The clamped volume is only stored and nothing in this stub reads it, whereas GME applies
        // it to the accompaniment's playback level.
        this.volume = Math.max(0, Math.min(200, volume));
        return 0;
    }

    public int StartAccompany(String filePath, boolean loopBack, int loopCount) {
        stopClock();
        path = filePath;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            finish(ITMGContext.ERROR_INVALID_PARAM);
            return ITMGContext.ERROR_INVALID_PARAM;
        }
        durationMs = readDuration(filePath);
        loops = loopCount;
        playedBeforeStart = 0;
        startClock();
        return 0;
    }

    public int StopAccompany(int duckerTime) {
        stopClock();
        path = null;
        playedBeforeStart = 0;
        return 0;
    }

    public int PauseAccompany() {
        if (playing) {
            playedBeforeStart = GetAccompanyFileCurrentPlayedTimeByMs();
            stopClock();
        }
        return 0;
    }

    public int ResumeAccompany() {
        if (path != null && !playing) {
            startClock();
        }
        return 0;
    }

    public long GetAccompanyFileTotalTimeByMs() {
        return path == null ? 0 : durationMs;
    }

    public long GetAccompanyFileCurrentPlayedTimeByMs() {
        long played = playedBeforeStart + (playing ? SystemClock.elapsedRealtime() - startedAt : 0);
        if (durationMs <= 0) {
            return played;
        }
        return loops == 1 ? Math.min(played, durationMs) : played % durationMs;
    }

    public boolean IsAccompanyPlayEnd() {
        return path == null;
    }

    public int SetAccompanyFileCurrentPlayedTimeByMs(long timeMs) {
        if (path == null || timeMs < 0 || (durationMs > 0 && timeMs > durationMs)) {
            return ITMGContext.ERROR_INVALID_PARAM;
        }
        boolean wasPlaying = playing;
        stopClock();
        playedBeforeStart = timeMs;
        if (wasPlaying) {
            startClock();
        }
        return 0;
    }

    public int SetVoiceType(int type) {
        // Only stored; GME uses the type to change the captured voice, which this stub never
        // captures or alters.
        voiceType = type;
        return 0;
    }

    private void startClock() {
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        if (durationMs > 0 && loops > 0) {
            long left = durationMs * loops - playedBeforeStart;
            context.handler().postDelayed(finishTask, Math.max(0, left));
        }
    }

    private void stopClock() {
        playing = false;
        context.handler().removeCallbacks(finishTask);
    }

    private void finish(int code) {
        String finished = path;
        stopClock();
        path = null;
        playedBeforeStart = 0;
        context.postEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH,
                ITMGContext.resultIntent(code, code == 0 ? "" : "file not found").putExtra(ITMGContext.EXTRA_FILE_PATH, finished));
    }

    private static long readDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}

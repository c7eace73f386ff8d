package com.vellara.app.widgets.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice message: releasing ends it and hands the file and its length (seconds,
 * at most the maximum) to the listener; one shorter than the minimum, or moved off the panel, is
 * cancelled and deleted.
 */
public class ChatAudioPanelView extends FrameLayout {
    public interface RecordListener {
        void onRecordFinish(String path, long duration);

        void onRecordCancel();
    }

    private int minRecordTime;
    private int maxRecordTime = Integer.MAX_VALUE;
    private boolean needCountDown;
    private RecordListener recordListener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public ChatAudioPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight();
                    if (inside) {
                        finish();
                    } else {
                        cancel();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    cancel();
                }
                return true;
            }
        });
    }

    public void setMinRecordTime(int seconds) {
        minRecordTime = seconds;
    }

    public void setMaxRecordTime(int seconds) {
        maxRecordTime = seconds;
    }

    /** Whether the last seconds before the maximum are counted down. */
    public void setNeedCountDown(boolean needCountDown) {
        this.needCountDown = needCountDown;
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    /** A recording's end under the skill certification view's names: a clip, or none (cleared). */
    public interface OnRecordListener {
        void onRecordFinish(String voiceUrl, long voiceDuration);

        void onVoiceCleared();
    }

    public void setOnRecordListener(final OnRecordListener listener) {
        setRecordListener(new RecordListener() {
            @Override
            public void onRecordFinish(String path, long duration) {
                listener.onRecordFinish(path, duration);
            }

            @Override
            public void onRecordCancel() {
                listener.onVoiceCleared();
            }
        });
    }

    /** Starts recording (the owner's own record button was pressed). */
    public void startRecord() {
        start();
    }

    /** Ends the recording: kept when long enough, else cancelled. */
    public void stopRecord() {
        finish();
    }

    public void cancelRecord() {
        cancel();
    }

    private void start() {
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(maxRecordTime * 1000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            stopRecorder();
        }
    }

    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }

    private void finish() {
        long duration = Math.min((SystemClock.elapsedRealtime() - startTime) / 1000, maxRecordTime);
        if (!stopRecorder() || duration < minRecordTime) {
            cancel();
            return;
        }
        if (recordListener != null) {
            recordListener.onRecordFinish(file.getAbsolutePath(), duration);
        }
    }

    /** Stops and throws away a recording under way. */
    public void cancel() {
        stopRecorder();
        if (file != null) {
            file.delete();
            file = null;
        }
        if (recordListener != null) {
            recordListener.onRecordCancel();
        }
    }

    /** A recording under way stops when the page goes to the background. */
    public void pause() {
        if (recorder != null) {
            cancel();
        }
    }

    public void resume() {
    }
}

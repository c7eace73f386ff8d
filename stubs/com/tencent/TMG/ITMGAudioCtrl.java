// Stand-in for Tencent GME's audio control (not served): no audio device; keeps the switches asked for and reports the user's volume (silence) while tracking.
package com.tencent.TMG;

import android.os.Bundle;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The switch setters only store their flag and return 0, so nothing is captured or played. Volume
 * tracking is a task on the context's handler that reposts itself each period until
 * StopTrackingVolume sets the period to 0 and removes it.
 */
public final class ITMGAudioCtrl {
    private final ITMGContext context;
    private final Set<String> blackList = new LinkedHashSet<>();
    private int speakerVolume = 100;
    private boolean audioSend;
    private boolean audioRecv;
    private boolean captureDevice;
    private boolean playDevice;
    private boolean loopBack;
    private long trackingPeriodMs;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (trackingPeriodMs <= 0) {
                return;
            }
            if (context.isInRoom()) {
                Bundle volumes = new Bundle();
                // Nothing is captured, so the user's own volume is 0.
                volumes.putInt(context.getOpenId(), 0);
                context.postEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, new Intent().putExtras(volumes));
            }
            context.handler().postDelayed(this, trackingPeriodMs);
        }
    };

    ITMGAudioCtrl(ITMGContext context) {
        this.context = context;
    }

    public int SetSpeakerVolume(int volume) {
        speakerVolume = Math.max(0, Math.min(200, volume));
        return 0;
    }

    /** The interval is in seconds. */
    public int TrackingVolume(float interval) {
        StopTrackingVolume();
        trackingPeriodMs = Math.max(100L, (long) (interval * 1000));
        context.handler().postDelayed(volumeTask, trackingPeriodMs);
        return 0;
    }

    public int StopTrackingVolume() {
        trackingPeriodMs = 0;
        context.handler().removeCallbacks(volumeTask);
        return 0;
    }

    public int EnableAudioSend(boolean enable) {
        audioSend = enable;
        return 0;
    }

    public int EnableAudioRecv(boolean enable) {
        audioRecv = enable;
        return 0;
    }

    public int EnableAudioCaptureDevice(boolean enable) {
        captureDevice = enable;
        return 0;
    }

    public int EnableAudioPlayDevice(boolean enable) {
        playDevice = enable;
        return 0;
    }

    public int EnableLoopBack(boolean enable) {
        loopBack = enable;
        return 0;
    }

    public int AddAudioBlackList(String openId) {
        return blackList.add(openId) ? 0 : ITMGContext.ERROR_INVALID_PARAM;
    }

    public int RemoveAudioBlackList(String openId) {
        return blackList.remove(openId) ? 0 : ITMGContext.ERROR_INVALID_PARAM;
    }
}

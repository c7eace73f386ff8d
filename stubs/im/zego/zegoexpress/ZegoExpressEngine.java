// Stand-in for the Zego Express voice engine (not served): no audio device; it keeps the room, streams and settings asked for and answers through the event handler.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

public final class ZegoExpressEngine {
    /** Error reported when a room or stream is asked for with missing parameters. */
    private static final int ERROR_INVALID_PARAM = 1000015;
    /** Error reported when publishing is asked for outside a room. */
    private static final int ERROR_NOT_IN_ROOM = 1003001;
    /** Sound levels are reported this often while the monitor runs. */
    private static final long SOUND_LEVEL_PERIOD_MS = 1000;

    private static ZegoExpressEngine engine;

    private final ZegoEngineProfile profile;
    private final IZegoEventHandler eventHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> playingStreams = new LinkedHashSet<>();
    private String roomID;
    private ZegoUser user;
    private String token;
    private String publishingStreamID;
    private boolean aec;
    private boolean ans;
    private boolean micMuted;
    private boolean speakerMuted;
    private boolean headphoneMonitor;
    private ZegoAudioConfig audioConfig;
    private ZegoVoiceChangerPreset voiceChangerPreset;
    private boolean soundLevelMonitor;

    private final Runnable soundLevelTask = new Runnable() {
        @Override
        public void run() {
            if (!soundLevelMonitor || eventHandler == null) {
                return;
            }
            // There is no capture or playback device, so every level is silence.
            eventHandler.onCapturedSoundLevelUpdate(0f);
            HashMap<String, Float> remote = new HashMap<>();
            for (String streamID : playingStreams) {
                remote.put(streamID, 0f);
            }
            eventHandler.onRemoteSoundLevelUpdate(remote);
            mainHandler.postDelayed(this, SOUND_LEVEL_PERIOD_MS);
        }
    };

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.eventHandler = eventHandler;
    }

    /** One engine at a time: a second create returns the engine that is there. */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, eventHandler);
        }
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine old;
        synchronized (ZegoExpressEngine.class) {
            old = engine;
            engine = null;
        }
        if (old != null) {
            old.soundLevelMonitor = false;
            old.mainHandler.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDestroyCompletion();
                }
            });
        }
    }

    private void post(Runnable event) {
        if (eventHandler != null) {
            mainHandler.post(event);
        }
    }

    public void enableAEC(boolean enable) {
        aec = enable;
    }

    public void enableANS(boolean enable) {
        ans = enable;
    }

    /**
     * Zego Express returns null once its limit of media players is reached; this stub always
     * returns a new one.
     */
    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer(mainHandler);
    }

    public void startSoundLevelMonitor() {
        if (!soundLevelMonitor) {
            soundLevelMonitor = true;
            mainHandler.postDelayed(soundLevelTask, SOUND_LEVEL_PERIOD_MS);
        }
    }

    public void stopSoundLevelMonitor() {
        soundLevelMonitor = false;
        mainHandler.removeCallbacks(soundLevelTask);
    }

    public void loginRoom(final String roomID, ZegoUser user, ZegoRoomConfig config) {
        final boolean valid = roomID != null && !roomID.isEmpty() && user != null
                && user.userID != null && !user.userID.isEmpty();
        if (valid) {
            this.roomID = roomID;
            this.user = user;
            this.token = config == null ? "" : config.token;
        }
        // Zego Express reports CONNECTING before CONNECTED. This stub posts a single update:
        // CONNECTED at once, or DISCONNECTED with ERROR_INVALID_PARAM when the room ID or user ID
        // is empty.
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onRoomStateUpdate(roomID, valid ? ZegoRoomState.CONNECTED : ZegoRoomState.DISCONNECTED,
                        valid ? 0 : ERROR_INVALID_PARAM, new JSONObject());
            }
        });
    }

    /** Leaving the room also ends what was played and published in it. */
    public void logoutRoom() {
        final String left = roomID;
        if (left == null) {
            return;
        }
        for (String streamID : playingStreams.toArray(new String[0])) {
            stopPlayingStream(streamID);
        }
        stopPublishingStream();
        roomID = null;
        user = null;
        token = null;
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onRoomStateUpdate(left, ZegoRoomState.DISCONNECTED, 0, new JSONObject());
            }
        });
    }

    public void renewToken(String roomID, String token) {
        if (roomID != null && roomID.equals(this.roomID)) {
            this.token = token;
        }
    }

    public void startPlayingStream(final String streamID) {
        if (streamID == null || streamID.isEmpty()) {
            return;
        }
        playingStreams.add(streamID);
        // Zego Express reports PLAY_REQUESTING first and plays only a stream that someone
        // publishes. This stub reports PLAYING at once for any non-empty ID.
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject());
            }
        });
    }

    public void stopPlayingStream(final String streamID) {
        if (!playingStreams.remove(streamID)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject());
            }
        });
    }

    public void startPublishingStream(final String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        final String room = config != null && config.roomID != null && !config.roomID.isEmpty() ? config.roomID : roomID;
        final int error;
        if (streamID == null || streamID.isEmpty()) {
            error = ERROR_INVALID_PARAM;
        } else if (room == null || !room.equals(roomID)) {
            error = ERROR_NOT_IN_ROOM;
        } else {
            error = 0;
            publishingStreamID = streamID;
        }
        // Zego Express passes through PUBLISH_REQUESTING first. This stub goes straight to
        // PUBLISHING, or to NO_PUBLISH with the error chosen above.
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onPublisherStateUpdate(streamID, error == 0 ? ZegoPublisherState.PUBLISHING
                        : ZegoPublisherState.NO_PUBLISH, error, new JSONObject());
            }
        });
    }

    public void stopPublishingStream() {
        final String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        publishingStreamID = null;
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject());
            }
        });
    }

    /**
     * These setters only store the flag: with no audio device, muting changes no sound level and
     * raises no callback here.
     */
    public void muteMicrophone(boolean mute) {
        micMuted = mute;
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    public void enableHeadphoneMonitor(boolean enable) {
        headphoneMonitor = enable;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
        voiceChangerPreset = preset;
    }
}
